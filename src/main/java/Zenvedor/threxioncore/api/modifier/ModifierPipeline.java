package Zenvedor.threxioncore.api.modifier;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.Definition;
import Zenvedor.threxioncore.api.property.PropertyValue;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * Applies a collection of {@link Modifier} to a base value using a stable,
 * deterministic order: by {@link ModifierOperation#getOrder()}, then by
 * {@link Modifier#getPriority()} (higher priorities first within the same
 * operation). The base value is not mutated; a new computed value is returned.
 */
public final class ModifierPipeline {

    /**
     * Sorts by operation order, then by priority, highest first. Stream sorting is stable, so full
     * ties keep their input order.
     */
    private static final Comparator<Modifier> COMPARATOR = Comparator
        .comparingInt((Modifier m) -> m.getOperation().getOrder())
        .thenComparing(Comparator.comparingInt(Modifier::getPriority).reversed());

    private ModifierPipeline() {}

    /** Returns the enabled modifiers in deterministic application order. */
    public static List<Modifier> sort(Collection<Modifier> modifiers) {
        // A null collection yields no modifiers, so apply returns base unchanged.
        if (modifiers == null) return List.of();
        return modifiers.stream()
            .filter(Modifier::isEnabled)
            .sorted(COMPARATOR)
            .collect(Collectors.toList());
    }

    /**
     * Applies all modifiers to a base value and returns the new value. The base
     * is never mutated.
     */
    public static double apply(double base, Collection<Modifier> modifiers) {
        double result = base;
        for (Modifier modifier : sort(modifiers)) {
            // No Random is passed, so random operations roll through RandomApi and are not seeded.
            result = modifier.compute(result);
        }
        return result;
    }

    /**
     * Previews modifiers against a base value: an alias of {@link #apply} with
     * an explicit name so dry-run / debugging call sites are self-documenting.
     * The base value is never mutated.
     */
    public static double preview(double base, Collection<Modifier> modifiers) {
        return apply(base, modifiers);
    }

    /**
     * Applies a modifier set to a {@link PropertyValue} (the add-on-facing
     * entry). Only numeric values are modified; other values are returned
     * unchanged. Random operations draw from {@link ModifierContext#random()}.
     * Modifiers are filtered by {@link Modifier#isEnabled()} and evaluated
     * against their declared condition id via {@link ConditionRegistry}.
     */
    public static PropertyValue apply(PropertyValue base,
                                      Collection<Modifier> modifiers,
                                      ModifierContext context) {
        // A null base is treated as the number 0.
        PropertyValue result = base == null ? PropertyValue.ofNumber(0.0) : base;
        for (Modifier modifier : collect(modifiers, context)) {
            // Once the value is non-numeric, every remaining modifier is skipped.
            if (!result.isNumeric()) {
                continue;
            }
            // With a null context the roll falls back to RandomApi.
            Random random = context == null ? null : context.random();
            result = result.withNumber(modifier.compute(result.asDouble(), random));
        }
        return result;
    }

    /**
     * Enabled modifiers that pass their declared condition, in deterministic
     * order, for use with a value-typed base.
     */
    private static List<Modifier> collect(Collection<Modifier> modifiers,
                                          ModifierContext context) {
        if (modifiers == null) return List.of();
        return modifiers.stream()
            .filter(Modifier::isEnabled)
            .filter(m -> passesCondition(m, context))
            .sorted(COMPARATOR)
            .collect(Collectors.toList());
    }

    private static boolean passesCondition(Modifier modifier, ModifierContext context) {
        String conditionId = modifier.getCondition();
        // A blank id means the modifier is unconditional.
        if (conditionId == null || conditionId.isBlank()) return true;
        Condition condition = ConditionRegistry.getOrNull(conditionId);
        // An unregistered id defers to the context predicate. With no context or predicate, the
        // modifier is dropped.
        if (condition == null) {
            return context != null && context.condition() != null
                && context.condition().test(modifier);
        }
        // A registered condition overrides the context predicate and may receive a null context.
        return condition.test(modifier, context);
    }

    /**
     * Applies the subset of {@code modifiers} that target {@code property} to the
     * matching value inside {@code definition}, in deterministic order. Returns
     * {@code true} when at least one modifier changed a value. Non-targeting
     * modifiers and disabled modifiers are skipped.
     */
    public static boolean apply(Definition definition, PropertyId property,
                                Collection<Modifier> modifiers) {
        if (definition == null) return false;
        boolean changed = false;
        // Conditions are not evaluated here, unlike in the PropertyValue overload.
        for (Modifier m : sort(modifiers)) {
            // A null property throws as soon as any enabled modifier exists.
            if (!property.equals(m.getTarget())) continue;
            // Every matching modifier is applied. The loop does not stop at the first change.
            if (definition.getProperties().modify(property, m)) {
                changed = true;
            }
        }
        return changed;
    }
}
