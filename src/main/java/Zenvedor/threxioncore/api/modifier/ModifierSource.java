package Zenvedor.threxioncore.api.modifier;

import java.util.Locale;

/** Where a {@link Modifier} came from. */
public enum ModifierSource {

    API,
    DEFINITION,
    TRANSFER,
    INTEGRATION,
    EVENT,
    COMMAND,
    UNKNOWN;

    /** Parses a source string case-insensitively, defaulting to {@link #UNKNOWN}. */
    public static ModifierSource parse(String value) {
        if (value == null) return UNKNOWN;
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "api" -> API;
            // "json" is accepted as an alias for DEFINITION.
            case "definition", "json" -> DEFINITION;
            case "transfer" -> TRANSFER;
            case "integration" -> INTEGRATION;
            case "event" -> EVENT;
            case "command" -> COMMAND;
            // Unrecognised strings never throw here, unlike ModifierOperation.parse.
            default -> UNKNOWN;
        };
    }
}
