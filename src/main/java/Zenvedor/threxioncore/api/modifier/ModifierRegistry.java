package Zenvedor.threxioncore.api.modifier;

import Zenvedor.threxioncore.api.registry.Registry;

/** Registry of runtime {@link Modifier} instances. */
public class ModifierRegistry extends Registry<Modifier> {}
