/*
 * Describes one numeric rule that reads a source property, combines it with the target's current
 * value through a TransferOperation and a factor, and writes the outcome back. Instances come only
 * from Builder, which checks the four required parts and defaults the factor to 1.0 and enabled to
 * true. compute holds the arithmetic, and apply reads and writes the two containers held by a
 * TransferContext. The static canTransfer gate consults the property schema registry so that
 * non-persistent sources are left alone; transferPersistentProperties uses the same gate.
 */
package Zenvedor.threxioncore.api.transfer;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.property.PropertyContainer;
import Zenvedor.threxioncore.api.property.PropertySchema;
import Zenvedor.threxioncore.api.property.PropertyValue;

import java.util.Objects;
import java.util.Optional;

/**
 * A single property transfer rule: move a value from a source {@link PropertyId}
 * to a target {@link PropertyId}. Transfers respect
 * {@link PropertySchema#isPersistent()}: transient properties are skipped.
 */
public final class Transfer {

    /**
     * Identity of the rule; equals and hashCode compare only this, so two rules with the same id
     * but different properties count as equal.
     */
    private final String id;
    private final PropertyId source;
    private final PropertyId target;
    private final TransferOperation operation;
    /**
     * Multiplier applied to the source before the operation; it is 1.0 unless the builder set
     * another value.
     */
    private final double factor;
    private final boolean enabled;

    private Transfer(String id, PropertyId source, PropertyId target, TransferOperation operation,
                     double factor, boolean enabled) {
        this.id = id;
        this.source = source;
        this.target = target;
        this.operation = operation;
        this.factor = factor;
        this.enabled = enabled;
    }

    public static Builder builder(String id, PropertyId source, PropertyId target, TransferOperation operation) {
        return new Builder(id, source, target, operation);
    }

    /**
     * Computes ONLY the new target value via this rule's operation, without
     * writing.
     *
     * @param sourceValue the current numeric source value.
     * @param targetValue the current numeric target base value.
     * @return the value to apply to the target.
     */
    public double compute(double sourceValue, double targetValue) {
        // Worked example with factor 2, source 5 and target 3: COPY gives 10, ADD gives 3 + 10 =
        // 13, MULTIPLY gives 3 * 10 = 30 and IGNORE gives 3.
        return switch (this.operation) {
            case COPY   -> sourceValue * this.factor;
            case ADD    -> targetValue + sourceValue * this.factor;
            case MULTIPLY -> targetValue * (sourceValue * this.factor);
            case IGNORE -> targetValue;
        };
    }

    /** Applies this transfer using the supplied context. */
    public void apply(TransferContext context) {
        // Disabled and IGNORE rules return before any read, so the target container is never
        // touched for them.
        if (context == null || !this.enabled || this.operation == TransferOperation.IGNORE) return;
        // Persistence is judged on the source property only; the target's schema is not consulted.
        if (!canTransfer(this.source)) return;
        PropertyContainer sourceContainer = context.getSource();
        PropertyContainer targetContainer = context.getTarget();
        if (sourceContainer == null || targetContainer == null) return;
        Optional<PropertyValue> src = sourceContainer.get(this.source);
        // A missing or non-numeric source ends the rule without writing anything, rather than
        // falling back to a default.
        if (src.isEmpty() || !src.get().isNumeric()) return;
        double sourceValue = src.get().asDouble();
        Optional<PropertyValue> cur = targetContainer.get(this.target);
        // A missing or non-numeric target counts as 0.0, so ADD then writes source * factor and
        // MULTIPLY writes 0.
        double targetBase = cur.isPresent() && cur.get().isNumeric() ? cur.get().asDouble() : 0.0;

        double result = compute(sourceValue, targetBase);
        // An existing target value is rewritten through withNumber; a fresh number value is
        // created only when the target has none.
        PropertyValue written = cur.isPresent() ? cur.get().withNumber(result) : PropertyValue.ofNumber(result);
        targetContainer.set(this.target, written);
    }

    public String getId() {
        return this.id;
    }

    /**
     * Copies all persistent properties from {@code source} into {@code target}
     * without applying a numeric operation. Transient (schema-declared
     * non-persistent) properties are never copied.
     */
    public static void transferPersistentProperties(PropertyContainer source, PropertyContainer target) {
        if (source == null || target == null) return;
        // Each id is checked on its own, so one transient property skips only itself while the
        // rest still copy unchanged, with no factor or operation involved.
        for (PropertyId id : source.getPropertyIds()) {
            if (!canTransfer(id)) continue;
            Optional<PropertyValue> value = source.get(id);
            if (value.isPresent()) {
                target.set(id, value.get());
            }
        }
    }

    /** Schema-based persistent/transient rule: persistent by default unless schema says otherwise. */
    public static boolean canTransfer(PropertyId sourceProperty) {
        if (sourceProperty == null) return false;
        // When no schema is registered, the property counts as persistent and may be transferred.
        Optional<PropertySchema> schema = CoreRegistries.PROPERTIES.schema(sourceProperty);
        return schema.isEmpty() || schema.get().isPersistent();
    }

    public PropertyId getSource() { return this.source; }
    public PropertyId getTarget() { return this.target; }
    public TransferOperation getOperation() { return this.operation; }
    public double getFactor() { return this.factor; }
    public boolean isEnabled() { return this.enabled; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Transfer other)) return false;
        return Objects.equals(this.id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id);
    }

    @Override
    public String toString() {
        return "Transfer[" + this.id + " " + this.source + " -> " + this.target + " " + this.operation + " x" + this.factor + "]";
    }

    public static final class Builder {
        private final String id;
        private final PropertyId source;
        private final PropertyId target;
        private final TransferOperation operation;
        private double factor = 1.0;
        private boolean enabled = true;

        private Builder(String id, PropertyId source, PropertyId target, TransferOperation operation) {
            // All four required parts are checked here, so build cannot produce a rule with a null
            // id, source, target or operation.
            this.id = Objects.requireNonNull(id, "id");
            this.source = Objects.requireNonNull(source, "source");
            this.target = Objects.requireNonNull(target, "target");
            this.operation = Objects.requireNonNull(operation, "operation");
        }

        public Builder factor(double factor) { this.factor = factor; return this; }
        public Builder enabled(boolean enabled) { this.enabled = enabled; return this; }

        public Transfer build() {
            return new Transfer(this.id, this.source, this.target, this.operation, this.factor, this.enabled);
        }
    }
}
