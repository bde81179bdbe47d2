package Zenvedor.threxioncore.api.data;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.registry.Registry;

/**
 * Registry mapping definition IDs to {@link Definition} instances.
 */
public class DefinitionRegistry extends Registry<Definition> {

    /**
     * Check if a definition ID is registered.
     *
     * @param id the {@link PropertyId} key to check
     * @return {@code true} if present, {@code false} otherwise
     */
    public boolean hasDefinition(PropertyId id) {
        // Delegates to the inherited contains, so null or absent ids behave exactly as
        // Registry.contains does.
        return contains(id);
    }
}
