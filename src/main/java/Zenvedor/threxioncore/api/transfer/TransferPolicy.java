/*
 * Applies an ordered, fixed list of Transfer rules from one container to another, one rule at a
 * time. For each rule, applyOne repeats the checks of Transfer.apply and computes the new value
 * with Transfer.compute. It then posts a TransferEvent on the Forge event bus, where a handler can
 * cancel the write or replace the computed number before it is stored. The Builder collects rules,
 * and build freezes them into an immutable list.
 */
package Zenvedor.threxioncore.api.transfer;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.event.TransferEvent;
import Zenvedor.threxioncore.api.property.PropertyContainer;
import Zenvedor.threxioncore.api.property.PropertyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraftforge.common.MinecraftForge;

/**
 * A single-direction set of {@link Transfer}s applied from a source
 * {@link PropertyContainer} to a target {@link PropertyContainer}. Each rule
 * fires the cancellable, modifiable {@link TransferEvent} before its value is
 * written to the target.
 */
public final class TransferPolicy {

    private final String id;
    private final List<Transfer> transfers;

    private TransferPolicy(String id, List<Transfer> transfers) {
        this.id = id;
        // List.copyOf takes an unmodifiable snapshot, so later calls on the Builder do not change
        // a built policy, and getTransfers cannot be used to edit it.
        this.transfers = List.copyOf(transfers);
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    /** Applies every enabled rule in order. */
    public void apply(PropertyContainer source, PropertyContainer target) {
        if (source == null || target == null) return;
        for (Transfer t : this.transfers) {
            // Rules run in insertion order against the live target, so a later rule with the same
            // target reads the value an earlier rule wrote.
            applyOne(t, source, target);
        }
    }

    /**
     * Runs a single transfer: checks persistence, fires the cancellable
     * {@link TransferEvent}, then writes the (possibly modified) value.
     */
    public void applyOne(Transfer transfer, PropertyContainer source, PropertyContainer target) {
        if (transfer == null || !transfer.isEnabled() || transfer.getOperation() == TransferOperation.IGNORE) return;
        if (!Transfer.canTransfer(transfer.getSource())) return;
        Optional<PropertyValue> src = source.get(transfer.getSource());
        if (src.isEmpty() || !src.get().isNumeric()) return;
        double sourceValue = src.get().asDouble();
        Optional<PropertyValue> cur = target.get(transfer.getTarget());
        double targetBase = cur.isPresent() && cur.get().isNumeric() ? cur.get().asDouble() : 0.0;
        double result = transfer.compute(sourceValue, targetBase);

        // TransferEvent — cancellable + modifiable change intent.
        TransferContext context = new TransferContext(source, target);
        TransferEvent event = new TransferEvent(this, transfer, context, sourceValue, result);
        // Forge's post returns true when a handler cancelled the event; the target is then left as
        // it was.
        if (MinecraftForge.EVENT_BUS.post(event)) return; // cancelled
        result = event.getComputedValue();

        PropertyValue written = cur.isPresent() ? cur.get().withNumber(result) : PropertyValue.ofNumber(result);
        target.set(transfer.getTarget(), written);
    }

    public String getId() { return this.id; }
    public List<Transfer> getTransfers() { return this.transfers; }

    public static final class Builder {
        private final String id;
        private final List<Transfer> rules = new ArrayList<>();

        private Builder(String id) { this.id = id; }

        public Builder add(Transfer transfer) {
            // Null rules are dropped here, which also keeps List.copyOf in the constructor from
            // throwing on a null element.
            if (transfer != null) this.rules.add(transfer);
            return this;
        }

        public Builder add(PropertyId source, PropertyId target, TransferOperation operation) {
            // The generated id joins the string forms of the two ids with "->", and the rule keeps
            // factor 1.0 and stays enabled.
            return add(Transfer.builder(source.toString() + "->" + target, source, target, operation).build());
        }

        public TransferPolicy build() {
            return new TransferPolicy(this.id, this.rules);
        }
    }
}
