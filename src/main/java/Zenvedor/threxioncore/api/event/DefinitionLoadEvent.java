/*
 * Carries a Definition and the raw JSON object it is read from, tagged "definition_load".
 */
package Zenvedor.threxioncore.api.event;

import Zenvedor.threxioncore.api.data.Definition;

import com.google.gson.JsonObject;

/** Fired while Definition JSON is being read. */
public class DefinitionLoadEvent extends ZenvedorEvent {

    private final Definition definition;
    private final JsonObject raw;

    public DefinitionLoadEvent(Definition definition, JsonObject raw) {
        super("definition_load");
        // Both references are stored as passed, with no null check or copy, so listeners get the
        // caller's own objects.
        this.definition = definition;
        this.raw = raw;
    }

    public Definition getDefinition() {
        return definition;
    }

    public JsonObject getRaw() {
        return raw;
    }
}
