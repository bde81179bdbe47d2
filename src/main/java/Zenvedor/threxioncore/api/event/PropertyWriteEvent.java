/*
 * Announces a requested write of a value to one property of a container under the type
 * "property_write". All three fields are final, so unlike PropertyModifyEvent it offers no way to
 * change the value, and it has no @Cancelable mark.
 */
package Zenvedor.threxioncore.api.event;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.property.PropertyContainer;
import Zenvedor.threxioncore.api.property.PropertyValue;

/** Fired when a property write is requested. */
public class PropertyWriteEvent extends ZenvedorEvent {

    private final PropertyContainer container;
    private final PropertyId property;
    private final PropertyValue value;

    public PropertyWriteEvent(PropertyContainer container, PropertyId property,
                              PropertyValue value) {
        super("property_write");
        this.container = container;
        this.property = property;
        // The value is kept by reference as passed, with no null check and no check that it suits
        // the property.
        this.value = value;
    }

    public PropertyContainer getContainer() {
        return container;
    }

    public PropertyId getProperty() {
        return property;
    }

    public PropertyValue getValue() {
        return value;
    }
}
