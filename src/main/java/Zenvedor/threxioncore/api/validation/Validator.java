package Zenvedor.threxioncore.api.validation;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.modifier.ModifierOperation;
import Zenvedor.threxioncore.api.property.PropertySchema;
import Zenvedor.threxioncore.api.property.PropertyValue;
import Zenvedor.threxioncore.api.transfer.TransferOperation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Optional;

/**
 * Internal validation helpers used by validators to perform simple checks.
 */
public final class Validator {
    private Validator() {}

    public static boolean isValidId(String raw) {
        return PropertyId.isValid(raw);
    }

    public static boolean isValidNamespace(String namespace) {
        return PropertyId.isValidNamespace(namespace);
    }

    public static boolean isValidPath(String path) {
        return PropertyId.isValidPath(path);
    }

    /** True if a definition with this id is registered. */
    public static boolean idExists(PropertyId id) {
        // Null is rejected here so the registry lookup never receives a null id.
        return id != null && CoreRegistries.DEFINITIONS.contains(id);
    }

    public static boolean idExists(String raw) {
        // The raw string is checked before parsing, so parse only sees strings that isValid
        // accepts; an invalid string yields false.
        return PropertyId.isValid(raw) && idExists(PropertyId.parse(raw));
    }

    /** True if a property id has a registered schema. */
    public static boolean propertyRegistered(PropertyId id) {
        return id != null && CoreRegistries.PROPERTIES.contains(id);
    }

    /** True if the id refers to a definition or a property. */
    public static boolean referenceExists(PropertyId id) {
        return idExists(id) || propertyRegistered(id);
    }

    /**
     * Verify a value's runtime type is accepted by the registered schema.
     * Untyped ids (no registered schema) are considered valid.
     */
    public static boolean propertyTypeCorrect(PropertyId id, PropertyValue value) {
        // Null id or null value always fails, even for an id with no registered schema.
        if (id == null || value == null) return false;
        Optional<PropertySchema> schema = CoreRegistries.PROPERTIES.get(id);
        return schema.isEmpty() || schema.get().accepts(value);
    }

    public static boolean operationValid(ModifierOperation operation) {
        return operation != null;
    }

    public static boolean transferOperationValid(TransferOperation operation) {
        return operation != null;
    }

    public static boolean requiredFieldsExist(JsonObject obj, String... fields) {
        // A null object fails, but an empty field list with a non-null object passes.
        if (obj == null) return false;
        for (String field : fields) {
            // A key whose value is JSON null still counts as present.
            if (!obj.has(field)) return false;
        }
        return true;
    }

    public static boolean numericTypeCorrect(JsonElement element) {
        // JSON null is not a primitive, so it fails all of these type checks.
        return element != null && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isNumber();
    }

    public static boolean booleanTypeCorrect(JsonElement element) {
        return element != null && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isBoolean();
    }

    public static boolean stringTypeCorrect(JsonElement element) {
        return element != null && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isString();
    }

    public static boolean arrayTypeCorrect(JsonElement element) {
        return element != null && element.isJsonArray();
    }

    /**
     * True if {@code obj}'s {@code id} field parses to an id whose path matches
     * {@code fileName} (the file name without its extension).
     */
    public static boolean filenameMatchesId(JsonObject obj, String fileName) {
        // Only the path is compared; the namespace is ignored. For example, "foo.json" and
        // "foo.jsonc" both give the stem "foo". Any other extension is kept, so the match fails.
        if (!obj.has("id")) return false;
        try {
            PropertyId id = PropertyId.parse(obj.get("id").getAsString());
            String stem = fileName;
            if (stem.endsWith(".json")) stem = stem.substring(0, stem.length() - 5);
            else if (stem.endsWith(".jsonc")) stem = stem.substring(0, stem.length() - 6);
            return stem.equals(id.getPath());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Returns the name of the first field missing from {@code obj}, or {@code null} if none are missing. */
    public static String firstMissingField(JsonObject obj, String... fields) {
        // This returns a non-null marker rather than null, so a null result always means every
        // field is present.
        if (obj == null) return "<null object>";
        for (String field : fields) {
            if (!obj.has(field)) return field;
        }
        return null;
    }
}
