/*
 * Carries an Integration, the raw JSON object it is read from, and its enabled and required flags,
 * all under the type "integration_load". Every value is stored as passed and only read back
 * through getters.
 */
package Zenvedor.threxioncore.api.event;

import Zenvedor.threxioncore.api.integration.Integration;

import com.google.gson.JsonObject;

/** Fired while Integration JSON is being read. */
public class IntegrationLoadEvent extends ZenvedorEvent {

    private final Integration integration;
    private final JsonObject raw;
    private final boolean enabled;
    private final boolean required;

    public IntegrationLoadEvent(Integration integration, JsonObject raw,
                                boolean enabled, boolean required) {
        super("integration_load");
        this.integration = integration;
        this.raw = raw;
        // The two flags come from the constructor arguments, not from the Integration object, so
        // whoever posts the event decides them.
        this.enabled = enabled;
        this.required = required;
    }

    public Integration getIntegration() {
        return integration;
    }

    public JsonObject getRaw() {
        return raw;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRequired() {
        return required;
    }
}
