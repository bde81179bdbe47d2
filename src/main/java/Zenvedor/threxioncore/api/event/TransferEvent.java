/*
 * Describes one Transfer applied under a TransferPolicy and TransferContext, holding the source
 * value and a computed result that listeners may replace through setComputedValue. The Forge
 * @Cancelable mark lets the event be canceled.
 */
package Zenvedor.threxioncore.api.event;

import Zenvedor.threxioncore.api.property.PropertyContainer;
import Zenvedor.threxioncore.api.transfer.Transfer;
import Zenvedor.threxioncore.api.transfer.TransferContext;
import Zenvedor.threxioncore.api.transfer.TransferPolicy;

import net.minecraftforge.eventbus.api.Cancelable;

/** Fired when a transfer is applied. */
@Cancelable
public class TransferEvent extends ZenvedorEvent {

    private final TransferPolicy policy;
    private final Transfer transfer;
    private final TransferContext context;
    private final double sourceValue;
    private double result;

    public TransferEvent(TransferPolicy policy, Transfer transfer,
                         TransferContext context, double sourceValue, double result) {
        super("transfer");
        this.policy = policy;
        this.transfer = transfer;
        this.context = context;
        this.sourceValue = sourceValue;
        this.result = result;
    }

    public TransferPolicy getPolicy() {
        return policy;
    }

    public Transfer getTransfer() {
        return transfer;
    }

    public TransferContext getContext() {
        return context;
    }

    /**
     * Source and target containers are not stored here but read from the context on each call, so
     * a null context makes both getters throw NullPointerException.
     */
    public PropertyContainer getSource() {
        return context.getSource();
    }

    public PropertyContainer getTarget() {
        return context.getTarget();
    }

    public double getSourceValue() {
        return sourceValue;
    }

    public double getComputedValue() {
        return result;
    }

    /**
     * Accepts any double without clamping; getComputedValue returns the last value set.
     */
    public void setComputedValue(double result) {
        this.result = result;
    }
}
