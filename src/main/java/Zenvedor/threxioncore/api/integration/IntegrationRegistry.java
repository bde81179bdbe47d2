package Zenvedor.threxioncore.api.integration;

import Zenvedor.threxioncore.api.registry.Registry;

/** Registry of {@link Integration} providers. */
public class IntegrationRegistry extends Registry<Integration> {}
