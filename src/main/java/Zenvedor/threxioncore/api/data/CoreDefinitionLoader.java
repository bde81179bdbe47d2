/*
 * Turns one parsed JSON object into a CoreDefinition in two steps: load checks the shape and ids
 * and builds the definition, and validate then takes that result and checks each property against
 * the schemas in CoreRegistries.PROPERTIES. Structural faults in load always throw
 * IllegalArgumentException. At the softer checks (filename mismatch, unregistered property, type
 * mismatch), the strict flag decides between throwing and logging a warning through
 * ZenvedorCore.LOGGER.
 */
package Zenvedor.threxioncore.api.data;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.ZenvedorCore;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.property.PropertySchema;
import Zenvedor.threxioncore.api.property.PropertyValue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

/**
 * Default {@link DefinitionLoader} for {@link CoreDefinition}.
 *
 * <p>Reads an already parsed JSON document of the form:</p>
 *
 * <pre>
 * {
 *   "id": "namespace:path",
 *   "properties": {
 *     "namespace:pid": <primitive>,
 *     ...
 *   }
 * }
 * </pre>
 *
 * <p>Property values are converted from JSON primitives to {@link PropertyValue}
 * preserving the JSON kind (integer-valued numbers become integer values;
 * all other numbers become number values).</p>
 *
 * <p>Filename/id path mismatch is tolerated as a warning by default and
 * promoted to an error when {@code strict} is true.</p>
 */
public final class CoreDefinitionLoader implements DefinitionLoader<CoreDefinition> {

    /**
     * Read by both load and validate, so one loader instance applies the same strictness to both
     * phases.
     */
    private final boolean strict;

    /**
     * @param strict when true, validation errors fail the load; when
     *               false they are logged as warnings.
     */
    public CoreDefinitionLoader(boolean strict) {
        this.strict = strict;
    }

    @Override
    public PropertyId getType() {
        // The id is parsed on every call, so each call returns a new but equal PropertyId.
        return PropertyId.parse("threxioncore:definition");
    }

    @Override
    public CoreDefinition load(Path file, JsonObject obj) {
        if (obj == null) {
            throw new IllegalArgumentException("Invalid JSON (after comment stripping)");
        }
        if (!obj.has("id")) {
            throw new IllegalArgumentException("Missing field \"id\"");
        }
        JsonElement idEl = obj.get("id");
        // Rejects numbers, booleans, arrays and objects, so "id": 5 fails here rather than being
        // turned into a string.
        if (!idEl.isJsonPrimitive() || !idEl.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException("Field \"id\" must be a string");
        }
        String idStr = idEl.getAsString();
        // Checked before parse so the error carries this loader's message; parse alone would throw
        // with a different text.
        if (!PropertyId.isValid(idStr)) {
            throw new IllegalArgumentException(
                "Invalid id \"" + idStr + "\" (must be namespace:id, a-z0-9_. and a-z0-9._-)");
        }
        PropertyId id = PropertyId.parse(idStr);

        // For example, file iron.json gives stem "iron", which matches id "mymod:iron";
        // iron_ore.json with that id would warn or throw.
        String stem = filenameStem(file);
        if (!stem.equals(id.getPath())) {
            String msg = "Filename \"" + file.getFileName()
                + "\" does not match id path \"" + id.getPath() + "\"";
            if (strict) {
                throw new IllegalArgumentException(msg);
            } else {
                ZenvedorCore.LOGGER.warn("[threxioncore] {}", msg);
            }
        }

        CoreDefinition.Builder builder = CoreDefinition.builder(id);
        if (obj.has("properties")) {
            JsonElement propsEl = obj.get("properties");
            if (!propsEl.isJsonObject()) {
                throw new IllegalArgumentException("Field \"properties\" must be an object");
            }
            JsonObject props = propsEl.getAsJsonObject();
            // Each key must be a full namespace:path id. If two keys parse to the same id, the
            // builder keeps the later one.
            for (Map.Entry<String, JsonElement> entry : props.entrySet()) {
                String pid = entry.getKey();
                if (!PropertyId.isValid(pid)) {
                    throw new IllegalArgumentException(
                        "Invalid property id \"" + pid + "\" in properties");
                }
                JsonElement v = entry.getValue();
                if (!v.isJsonPrimitive()) {
                    throw new IllegalArgumentException(
                        "Property \"" + pid + "\" value must be a primitive (number/boolean/string)");
                }
                PropertyValue pv = valueFromJson(v.getAsJsonPrimitive(), pid);
                builder.property(PropertyId.parse(pid), pv);
            }
        }
        return builder.build();
    }

    /** Verifies each loaded property's id is registered and its value matches the schema type. */
    @Override
    public void validate(CoreDefinition definition) {
        // A null definition is treated as nothing to check rather than as an error.
        if (definition == null) {
            return;
        }
        for (PropertyId pid : definition.getProperties().getPropertyIds()) {
            PropertyValue pv = definition.getProperties().get(pid).orElse(null);
            if (pv == null) {
                continue;
            }
            // An unregistered property skips the type check below, because there is no schema to
            // compare against.
            Optional<PropertySchema> schemaOpt = CoreRegistries.PROPERTIES.get(pid);
            if (schemaOpt.isEmpty()) {
                String msg = "Property \"" + pid + "\" is not registered in PropertyRegistry";
                if (strict) {
                    throw new IllegalArgumentException(msg);
                } else {
                    ZenvedorCore.LOGGER.warn("[threxioncore] {}", msg);
                }
                continue;
            }
            PropertySchema schema = schemaOpt.get();
            if (!schema.accepts(pv)) {
                String msg = "Property \"" + pid + "\" type mismatch: schema expects "
                    + schema.getType() + ", got " + pv.getType();
                if (strict) {
                    throw new IllegalArgumentException(msg);
                } else {
                    ZenvedorCore.LOGGER.warn("[threxioncore] {}", msg);
                }
            }
        }
    }

    private static PropertyValue valueFromJson(JsonPrimitive p, String propertyId) {
        if (p.isNumber()) {
            // 3.0 and 3 both become ofInt(3), while 2.5 becomes ofNumber(2.5). NaN fails d ==
            // floor(d) and stays a number. 1e16 is past the guard and also stays a number.
            double d = p.getAsDouble();
            // Integer-valued JSON numbers become integer values. The magnitude guard
            // keeps the (long) conversion within double's exact-integer range.
            if (!Double.isInfinite(d) && d == Math.floor(d) && Math.abs(d) <= 9.007199254740991E15) {
                return PropertyValue.ofInt((long) d);
            }
            return PropertyValue.ofNumber(d);
        }
        if (p.isBoolean()) {
            return PropertyValue.ofBoolean(p.getAsBoolean());
        }
        if (p.isString()) {
            return PropertyValue.ofString(p.getAsString());
        }
        throw new IllegalArgumentException(
            "Unsupported value for property \"" + propertyId + "\"");
    }

    /**
     * Strips .json or .jsonc first; otherwise cuts at the last dot, so "a.b.txt" gives "a.b". A
     * name whose only dot is at index 0, such as ".hidden", is returned whole.
     */
    static String filenameStem(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".json")) {
            return name.substring(0, name.length() - 5);
        }
        if (name.endsWith(".jsonc")) {
            return name.substring(0, name.length() - 6);
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
