package Zenvedor.threxioncore.api.modifier;

/**
 * A predicate evaluated before a {@link Modifier} is applied. A
 * {@link Modifier} declares the id of a Condition on
 * {@link Modifier#getCondition()}; the value is resolved against the
 * {@link ConditionRegistry} only when the modifiers are applied.
 * Implementations are registered BY CODE ({@code ConditionRegistry.register}).
 * A condition id that is not registered at evaluation time falls back to the
 * context's condition predicate; without one the modifier is skipped.
 */
@FunctionalInterface
public interface Condition {

    /**
     * @return {@code true} if {@code modifier} should apply to this context.
     */
    boolean test(Modifier modifier, ModifierContext context);
}
