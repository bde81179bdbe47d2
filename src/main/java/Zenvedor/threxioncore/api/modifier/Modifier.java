package Zenvedor.threxioncore.api.modifier;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.random.RandomApi;

import java.util.Objects;
import java.util.Random;

/**
 * An immutable instruction that changes one property of a target. A
 * {@code Modifier} carries NO runtime state.
 */
public final class Modifier {

    private final String id;
    private final PropertyId target;
    private final ModifierOperation operation;
    private final double amount;
    private final double minAmount;
    private final double maxAmount;
    private final int priority;
    private final ModifierSource source;
    private final String condition;
    private final boolean enabled;

    private Modifier(String id, PropertyId target, ModifierOperation operation, double amount,
                     double minAmount, double maxAmount, int priority,
                     ModifierSource source, String condition, boolean enabled) {
        this.id = id;
        this.target = target;
        this.operation = operation;
        this.amount = amount;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.priority = priority;
        // Null inputs are normalised here, so getSource() and getCondition() never return null.
        this.source = source == null ? ModifierSource.UNKNOWN : source;
        this.condition = condition == null ? "" : condition;
        this.enabled = enabled;
    }

    /** Starts building a modifier. */
    public static Builder builder(String id, PropertyId target, ModifierOperation operation) {
        return new Builder(id, target, operation);
    }

    /**
     * Applies the modifier to {@code base} and returns the new value. Random
     * operations use a non-seeded roll (see the overload taking a
     * {@link Random}). SET ignores the current value.
     */
    public double compute(double base) {
        return compute(base, null);
    }

    /**
     * Applies the modifier with an optional {@link Random} for reproducible
     * RANDOM_ADD / RANDOM_MULTIPLY rolls. A non-seeded roll is used when
     * {@code random} is null.
     */
    public double compute(double base, Random random) {
        return switch (operation) {
            case ADD -> base + amount;
            case MULTIPLY -> base * amount;
            case SET -> amount;
            case RANDOM_ADD -> base + randomRoll(random);
            case RANDOM_MULTIPLY -> base * randomRoll(random);
        };
    }

    /**
     * Draws the random operand for a RANDOM_* operation, from {@code random}
     * when one is supplied.
     */
    private double randomRoll(Random random) {
        // With no Random, the bounds go to RandomApi exactly as configured; the swap below applies
        // only to a supplied Random.
        if (random == null) return RandomApi.random(minAmount, maxAmount);
        // Bounds may be given in either order, so range(6, 2) rolls in [2, 6).
        double min = Math.min(minAmount, maxAmount);
        double max = Math.max(minAmount, maxAmount);
        // Equal bounds return that value without drawing, so a seeded sequence is not advanced.
        if (min == max) return min;
        // nextDouble is in [0, 1), so the result is in [min, max). For example, min 2, max 6 and a
        // draw of 0.25 give 3.
        return min + random.nextDouble() * (max - min);
    }

    public String getId() { return id; }

    public PropertyId getTarget() { return target; }

    public ModifierOperation getOperation() { return operation; }

    /** The literal amount of an ADD/MULTIPLY/SET modifier. */
    public double getAmount() { return amount; }

    /** The lower bound of a RANDOM_* modifier. */
    public double getMinAmount() { return minAmount; }

    /** The upper bound of a RANDOM_* modifier. */
    public double getMaxAmount() { return maxAmount; }

    public int getPriority() { return priority; }

    public ModifierSource getSource() { return source; }

    /** Id of a {@link Condition} resolved via {@link ConditionRegistry}; empty if none. */
    public String getCondition() { return condition; }

    public boolean isEnabled() { return enabled; }

    /** Renders the configured numeric operand for diagnostics (range for random ops). */
    public String describeAmount() {
        return switch (operation) {
            // Random operations never read amount, so the range is shown instead.
            case RANDOM_ADD, RANDOM_MULTIPLY -> "[" + minAmount + ", " + maxAmount + "]";
            default -> Double.toString(amount);
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Modifier other)) return false;
        // Equality and hash use only the id, so two modifiers with the same id but different
        // amounts are equal and collapse in sets.
        return Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "Modifier[" + id + " " + operation + " on " + target + " pri=" + priority + "]";
    }

    /** Fluent builder for {@link Modifier}, all optional fields have safe defaults. */
    public static final class Builder {

        private final String id;
        private final PropertyId target;
        private final ModifierOperation operation;
        /**
         * Defaults to 0, so a MULTIPLY built without amount() zeroes the value.
         */
        private double amount = 0;
        private double minAmount = 0;
        /**
         * With a supplied Random, a RANDOM_* modifier built without range() rolls exactly 0.
         * RANDOM_MULTIPLY then zeroes the value.
         */
        private double maxAmount = 0;
        private int priority = 0;
        private ModifierSource source = ModifierSource.UNKNOWN;
        private String condition = "";
        private boolean enabled = true;

        private Builder(String id, PropertyId target, ModifierOperation operation) {
            // Only these three fields are required; every other field has a default.
            this.id = Objects.requireNonNull(id, "id");
            this.target = Objects.requireNonNull(target, "target");
            this.operation = Objects.requireNonNull(operation, "operation");
        }

        /** Literal operand for ADD / MULTIPLY / SET. */
        public Builder amount(double amount) { this.amount = amount; return this; }

        /** Bounds for a RANDOM_ADD / RANDOM_MULTIPLY roll. */
        public Builder range(double min, double max) {
            this.minAmount = min;
            this.maxAmount = max;
            return this;
        }

        public Builder priority(int priority) { this.priority = priority; return this; }

        public Builder source(ModifierSource source) { this.source = source; return this; }

        public Builder condition(String condition) {
            // An empty string means "no condition" to the pipeline.
            this.condition = condition == null ? "" : condition;
            return this;
        }

        public Builder enabled(boolean enabled) { this.enabled = enabled; return this; }

        public Modifier build() {
            return new Modifier(id, target, operation, amount, minAmount, maxAmount,
                priority, source, condition, enabled);
        }
    }
}
