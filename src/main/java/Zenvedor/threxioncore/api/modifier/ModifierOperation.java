package Zenvedor.threxioncore.api.modifier;

import Zenvedor.threxioncore.ZenvedorConstants;

import java.util.Locale;

/**
 * The operation a {@link Modifier} applies. {@link #getOrder()} is the fixed
 * position used to sort the pipeline; RANDOM_ADD / RANDOM_MULTIPLY sit at the
 * END of the pipeline.
 */
public enum ModifierOperation {

    /** Replace the value with the modifier amount. */
    SET(0),

    /** Add the modifier amount. */
    ADD(1),

    /** Multiply the current value by the modifier amount. */
    MULTIPLY(2),

    /** Add a random amount within the configured range. */
    RANDOM_ADD(3),

    /** Multiply by a random amount within the configured range. */
    RANDOM_MULTIPLY(4);

    /**
     * Drives the pipeline sort. SET 10, ADD 2 and MULTIPLY 3 give 36 whatever order they were
     * supplied in.
     */
    private final int order;

    ModifierOperation(int order) {
        this.order = order;
    }

    /** The fixed sort position of this operation in the pipeline. */
    public int getOrder() {
        return order;
    }

    /** The operation's position in {@link ZenvedorConstants#MODIFIER_EXECUTION_ORDER}. */
    public int getExecutionIndex() {
        // Returns -1 if this operation is absent from the list. It is independent of getOrder().
        return ZenvedorConstants.MODIFIER_EXECUTION_ORDER.indexOf(this);
    }

    /** Parses a JSON operation string case-insensitively. */
    public static ModifierOperation parse(String value) {
        // A null value is reported as a missing field, which is distinct from an invalid value.
        if (value == null) {
            throw new IllegalArgumentException("Missing field \"operation\"");
        }
        // Locale.ROOT keeps lowercasing stable under locales such as Turkish, where "I" would not
        // become "i".
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "set" -> SET;
            case "add" -> ADD;
            case "multiply", "mul" -> MULTIPLY;
            case "random_add", "randomadd" -> RANDOM_ADD;
            case "random_multiply", "randommultiply", "random_mul" -> RANDOM_MULTIPLY;
            default -> throw new IllegalArgumentException(
                "Invalid operation \"" + value + "\"");
        };
    }
}
