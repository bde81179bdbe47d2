package Zenvedor.threxioncore.api.property;

import Zenvedor.threxioncore.api.PropertyId;

import java.util.Optional;

/**
 * Common read/write surface shared by every property container.
 */
public interface PropertyAccess {

    /**
     * Shown implementations return empty for a null id instead of throwing.
     */
    Optional<PropertyValue> get(PropertyId id);

    void set(PropertyId id, PropertyValue value);

    boolean has(PropertyId id);

    void remove(PropertyId id);
}
