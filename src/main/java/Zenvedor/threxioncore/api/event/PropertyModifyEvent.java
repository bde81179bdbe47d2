/*
 * Reports one modifier's effect on a property of a container. It keeps the pre-modifier value
 * fixed and holds a result that listeners may overwrite, and the Forge @Cancelable mark lets the
 * event be canceled.
 */
package Zenvedor.threxioncore.api.event;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.modifier.Modifier;
import Zenvedor.threxioncore.api.property.PropertyContainer;

import net.minecraftforge.eventbus.api.Cancelable;

/** Fired when a modifier is applied to a property; the computed value can be replaced. */
@Cancelable
public class PropertyModifyEvent extends ZenvedorEvent {

    private final PropertyContainer container;
    private final PropertyId property;
    private final Modifier modifier;
    /**
     * base is final and records the input value, so only result can change after construction.
     */
    private final double base;
    private double result;

    public PropertyModifyEvent(PropertyContainer container, PropertyId property,
                               Modifier modifier, double base, double result) {
        super("property_modify");
        this.container = container;
        this.property = property;
        this.modifier = modifier;
        this.base = base;
        this.result = result;
    }

    public PropertyContainer getContainer() {
        return container;
    }

    public PropertyId getProperty() {
        return property;
    }

    public Modifier getModifier() {
        return modifier;
    }

    public double getBase() {
        return base;
    }

    public double getComputedValue() {
        return result;
    }

    /**
     * Replaces the value that getComputedValue returns; any double is accepted, with no range or
     * NaN check.
     */
    public void setComputedValue(double result) {
        this.result = result;
    }
}
