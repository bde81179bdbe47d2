package Zenvedor.threxioncore.api.integration;

import Zenvedor.threxioncore.api.PropertyId;

/** A provider integration registered through {@link IntegrationRegistry}. */
public interface Integration {

    PropertyId getId();

    /**
     * Integrations are optional unless an implementation overrides this.
     */
    default boolean isRequired() {
        return false;
    }

    boolean isAvailable();

    default void initialize() {}
}
