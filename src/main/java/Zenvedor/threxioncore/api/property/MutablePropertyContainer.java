/*
 * Redeclares set and remove from PropertyContainer for types that hold writable properties, and
 * adds no members of its own.
 */
package Zenvedor.threxioncore.api.property;

import Zenvedor.threxioncore.api.PropertyId;

/** Read/write property container. */
public interface MutablePropertyContainer extends PropertyContainer {
    @Override
    void set(PropertyId id, PropertyValue value);

    @Override
    void remove(PropertyId id);
}
