package Zenvedor.threxioncore.api.property;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.registry.Registry;

import java.util.Optional;

/**
 * Registry of property schemas.
 */
public class PropertyRegistry extends Registry<PropertySchema> {

    /** Schema for an id, if defined. */
    public Optional<PropertySchema> schema(PropertyId id) {
        // Same lookup as the inherited get, keyed by property id.
        return get(id);
    }

    public boolean isRegistered(PropertyId id) {
        // Delegates to the inherited contains.
        return contains(id);
    }
}
