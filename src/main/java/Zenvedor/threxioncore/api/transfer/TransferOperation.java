package Zenvedor.threxioncore.api.transfer;

import java.util.Locale;

/**
 * The mathematical operation a {@link Transfer} applies when moving a
 * source property value onto a target property.
 */
public enum TransferOperation {

    /** target = source * factor (replaces any base value). */
    COPY,

    /** target = current target value + source * factor. */
    ADD,

    /** target = current target value * (source * factor). */
    MULTIPLY,

    /** no-op: the target is left untouched. */
    IGNORE;

    /**
     * Parses a JSON/datapack string (case-insensitive) into an operation.
     *
     * @param s the operation string, e.g. {@code "add"} or {@code "multiply"}.
     * @return the matching {@link TransferOperation}.
     * @throws IllegalArgumentException if {@code s} is missing or unrecognised.
     */
    public static TransferOperation parse(String s) {
        // Null raises IllegalArgumentException with a "Missing field" message rather than a
        // NullPointerException.
        if (s == null) throw new IllegalArgumentException("Missing field \"operation\"");
        // Locale.ROOT keeps lowercasing independent of the default locale, which matters for the
        // Turkish dotted I. "mul" and "skip" are accepted as aliases.
        return switch (s.toLowerCase(Locale.ROOT)) {
            case "copy" -> COPY;
            case "add" -> ADD;
            case "multiply", "mul" -> MULTIPLY;
            case "ignore", "skip" -> IGNORE;
            default -> throw new IllegalArgumentException("Invalid transfer operation \"" + s + "\"");
        };
    }
}
