/*
 * Holds one value of a PropertyType in a single immutable object. NUMBER and INT both keep a
 * double, BOOLEAN keeps a flag and STRING keeps a non-null string, with the unused fields left at
 * 0.0, false or null. The static of* factories are the only way to build one. Getters read
 * leniently, returning 0, false or an empty string for another type, except asDouble, which
 * throws. withNumber produces updated numeric copies, and equals compares all four fields.
 */
package Zenvedor.threxioncore.api.property;

import java.util.Objects;

/**
 * A strongly-typed, immutable property value.
 */
public final class PropertyValue {

    private final PropertyType type;
    /**
     * INT values are stored here too, so a long beyond 2^53 loses precision:
     * ofInt(9007199254740993L) stores 9007199254740992.
     */
    private final double number;
    private final boolean bool;
    private final String string;

    private PropertyValue(PropertyType type, double number, boolean bool, String string) {
        this.type = type;
        this.number = number;
        this.bool = bool;
        this.string = string;
    }

    public static PropertyValue ofNumber(double value) {
        return new PropertyValue(PropertyType.NUMBER, value, false, null);
    }

    public static PropertyValue ofInt(long value) {
        return new PropertyValue(PropertyType.INT, value, false, null);
    }

    public static PropertyValue ofBoolean(boolean value) {
        return new PropertyValue(PropertyType.BOOLEAN, 0.0, value, null);
    }

    public static PropertyValue ofString(String value) {
        Objects.requireNonNull(value, "value");
        return new PropertyValue(PropertyType.STRING, 0.0, false, value);
    }

    public PropertyType getType() {
        return type;
    }

    public boolean isNumeric() {
        return type == PropertyType.NUMBER || type == PropertyType.INT;
    }

    /** Numeric view of this value. */
    public double asDouble() {
        if (!isNumeric()) {
            throw new IllegalStateException("Property value of type " + type + " is not numeric");
        }
        return number;
    }

    /** Numeric view, or 0 for non-numeric values. */
    public double getNumber() {
        return isNumeric() ? number : 0.0;
    }

    /** Integer view, or 0 for non-numeric values. */
    public long getInt() {
        // An INT value is cast back. A NUMBER value is rounded with Math.round, so 2.5 gives 3 and
        // -2.5 gives -2.
        if (type == PropertyType.INT) return (long) number;
        if (isNumeric()) return Math.round(number);
        return 0L;
    }

    public boolean getBoolean() {
        return type == PropertyType.BOOLEAN && bool;
    }

    public String getString() {
        return string == null ? "" : string;
    }

    /** Returns a copy with the numeric value replaced, preserving the type; non-numeric values are returned as is. */
    public PropertyValue withNumber(double newNumber) {
        // INT results are rounded, so withNumber(4.6) on an INT gives ofInt(5). BOOLEAN and STRING
        // values are returned unchanged.
        switch (type) {
            case INT:
                return ofInt(Math.round(newNumber));
            case NUMBER:
                return ofNumber(newNumber);
            default:
                return this;
        }
    }

    @Override
    public String toString() {
        return switch (type) {
            // INT values print in double form, so ofInt(3) prints 3.0.
            case INT, NUMBER -> Double.toString(number);
            case BOOLEAN -> Boolean.toString(bool);
            case STRING -> string;
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PropertyValue other)) return false;
        // Type is compared, so ofInt(1) and ofNumber(1.0) are not equal. Double.compare makes NaN
        // equal to NaN and 0.0 unequal to -0.0, which matches hashCode.
        return type == other.type
                && Double.compare(number, other.number) == 0
                && bool == other.bool
                && Objects.equals(string, other.string);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, number, bool, string);
    }
}
