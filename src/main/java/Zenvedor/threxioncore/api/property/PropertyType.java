package Zenvedor.threxioncore.api.property;

import java.util.Locale;

/**
 * The runtime type of a property value.
 */
public enum PropertyType {
    /** Floating-point numeric value. */
    NUMBER,
    /** Integer (long-backed) numeric value. */
    INT,
    /** Boolean flag. */
    BOOLEAN,
    /** Free-form string value. */
    STRING;

    /** Resolve a type by case-insensitive name or alias, defaulting to {@link #NUMBER}. */
    public static PropertyType parse(String s) {
        // Null and unrecognised names, including "number" and "double", fall back to NUMBER.
        if (s == null) return NUMBER;
        // Locale.ROOT keeps matching stable under locales such as Turkish, where "INT" would
        // otherwise lowercase to a dotless i.
        switch (s.toLowerCase(Locale.ROOT)) {
            case "int":
            case "integer":
            case "long":
                return INT;
            case "bool":
            case "boolean":
                return BOOLEAN;
            case "string":
            case "str":
            case "text":
                return STRING;
            default:
                return NUMBER;
        }
    }
}
