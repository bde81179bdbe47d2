/*
 * Announces a requested read of one property from a container under the type "property_read". It
 * carries only the container and property id, with no value, and has no @Cancelable mark.
 */
package Zenvedor.threxioncore.api.event;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.property.PropertyContainer;

/** Fired when a property read is requested. */
public class PropertyReadEvent extends ZenvedorEvent {

    private final PropertyContainer container;
    private final PropertyId property;

    public PropertyReadEvent(PropertyContainer container, PropertyId property) {
        super("property_read");
        this.container = container;
        this.property = property;
    }

    public PropertyContainer getContainer() {
        return container;
    }

    public PropertyId getProperty() {
        return property;
    }
}
