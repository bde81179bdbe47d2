/*
 * Describes one property id: its value type, default, numeric range, the modifiable, hidden and
 * persistent flags, and a description. Instances are immutable and are made only through Builder.
 * Builder starts from the NUMBER type, a 0.0 default and an unbounded range, with modifiable and
 * persistent set. Callers check a value against a schema with accepts for its type and
 * isWithinRange for its bounds; the schema stores the outcome of neither check.
 */
package Zenvedor.threxioncore.api.property;

import Zenvedor.threxioncore.api.PropertyId;

/**
 * Schema definition for a property key.
 */
public final class PropertySchema {

    private final PropertyId id;
    private final PropertyType type;
    /**
     * Never null, because both the constructor and the builder replace a null default with numeric
     * 0.0. It is not checked against type, so a NUMBER schema can hold a STRING default.
     */
    private final PropertyValue defaultPropertyValue;
    /**
     * Inclusive bounds with no ordering check; if min exceeds max, isWithinRange is false for
     * every value.
     */
    private final double min;
    private final double max;
    private final boolean modifiable;
    private final boolean hidden;
    private final boolean persistent;
    private final String description;

    private PropertySchema(PropertyId id,
                           PropertyType type,
                           PropertyValue defaultPropertyValue,
                           double min,
                           double max,
                           boolean modifiable,
                           boolean hidden,
                           boolean persistent,
                           String description) {
        this.id = id;
        this.type = type;
        this.defaultPropertyValue = defaultPropertyValue == null ? PropertyValue.ofNumber(0.0) : defaultPropertyValue;
        this.min = min;
        this.max = max;
        this.modifiable = modifiable;
        this.hidden = hidden;
        this.persistent = persistent;
        this.description = description == null ? "" : description;
    }

    /** Start building a schema for the given id. */
    public static Builder builder(PropertyId id) {
        // The id is stored as given, including null.
        return new Builder(id);
    }

    public PropertyId getId() {
        return id;
    }

    public PropertyType getType() {
        return type;
    }

    /** Numeric default value. Non-numeric schemas return 0. */
    public double getDefaultValue() {
        // A STRING or BOOLEAN default gives 0.0 here instead of the exception that asDouble would
        // throw.
        return defaultPropertyValue.isNumeric() ? defaultPropertyValue.asDouble() : 0.0;
    }

    public PropertyValue getDefaultPropertyValue() {
        return defaultPropertyValue;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public String getDescription() {
        return description;
    }

    /** Whether a numeric value falls inside this schema's range. */
    public boolean isWithinRange(double value) {
        // Bounds are inclusive, so range(0, 10) accepts 0 and 10 and rejects 10.5. NaN compares
        // false against both bounds, so it is out of range even with the default infinite bounds.
        return value >= min && value <= max;
    }

    /** Whether a value's type matches this schema's type. */
    public boolean accepts(PropertyValue value) {
        if (value == null) return false;
        // An exact type match passes. Beyond that, an INT value is accepted by a NUMBER schema,
        // but a NUMBER value is never accepted by an INT schema.
        if (value.getType() == type) return true;
        // NUMBER schemas also accept INT values.
        return type == PropertyType.NUMBER && value.getType() == PropertyType.INT;
    }

    /** Fluent builder for {@link PropertySchema}. */
    public static final class Builder {
        private final PropertyId id;
        private PropertyType type = PropertyType.NUMBER;
        private PropertyValue defaultPropertyValue = PropertyValue.ofNumber(0.0);
        private double min = Double.NEGATIVE_INFINITY;
        private double max = Double.POSITIVE_INFINITY;
        private boolean modifiable = true;
        private boolean hidden = false;
        private boolean persistent = true;
        private String description = "";

        private Builder(PropertyId id) {
            this.id = id;
        }

        public Builder type(PropertyType type) {
            // A null type falls back to NUMBER rather than leaving the schema untyped.
            this.type = type == null ? PropertyType.NUMBER : type;
            return this;
        }

        /**
         * Each defaultValue overload fixes the default's PropertyValue type. defaultValue(5)
         * resolves to the long overload and gives an INT default, while defaultValue(5.0) gives a
         * NUMBER default. None of these overloads changes the type set with type().
         */
        public Builder defaultValue(double defaultValue) {
            this.defaultPropertyValue = PropertyValue.ofNumber(defaultValue);
            return this;
        }

        public Builder defaultValue(long defaultValue) {
            this.defaultPropertyValue = PropertyValue.ofInt(defaultValue);
            return this;
        }

        public Builder defaultValue(boolean defaultValue) {
            this.defaultPropertyValue = PropertyValue.ofBoolean(defaultValue);
            return this;
        }

        public Builder defaultValue(String defaultValue) {
            this.defaultPropertyValue = PropertyValue.ofString(defaultValue == null ? "" : defaultValue);
            return this;
        }

        public Builder defaultPropertyValue(PropertyValue value) {
            this.defaultPropertyValue = value == null ? PropertyValue.ofNumber(0.0) : value;
            return this;
        }

        /**
         * There is no check that min does not exceed max.
         */
        public Builder range(double min, double max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder min(double min) {
            this.min = min;
            return this;
        }

        public Builder max(double max) {
            this.max = max;
            return this;
        }

        public Builder modifiable(boolean modifiable) {
            this.modifiable = modifiable;
            return this;
        }

        public Builder hidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public Builder persistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder description(String description) {
            this.description = description == null ? "" : description;
            return this;
        }

        /**
         * Can be called repeatedly, and each call makes a new schema from the builder's current
         * settings.
         */
        public PropertySchema build() {
            return new PropertySchema(id, type, defaultPropertyValue, min, max, modifiable, hidden, persistent, description);
        }
    }
}
