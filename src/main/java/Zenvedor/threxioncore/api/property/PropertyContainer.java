package Zenvedor.threxioncore.api.property;

import Zenvedor.threxioncore.api.PropertyId;

import java.util.Optional;
import java.util.Set;

/** A container of typed property values keyed by id. */
public interface PropertyContainer extends PropertyAccess {

    @Override
    boolean has(PropertyId id);

    @Override
    Optional<PropertyValue> get(PropertyId id);

    /**
     * Never empty: shown implementations fall back to NUMBER 0.0 when the id is absent.
     */
    PropertyValue getOrDefault(PropertyId id);

    /** Write a typed value. */
    @Override
    void set(PropertyId id, PropertyValue value);

    /** Remove a stored value. */
    @Override
    void remove(PropertyId id);

    /**
     * Shown implementations return an immutable snapshot, not a live view.
     */
    Set<PropertyId> getPropertyIds();
}
