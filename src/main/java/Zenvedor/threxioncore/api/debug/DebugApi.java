package Zenvedor.threxioncore.api.debug;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.Definition;
import Zenvedor.threxioncore.api.modifier.Modifier;
import Zenvedor.threxioncore.api.modifier.ModifierPipeline;
import Zenvedor.threxioncore.api.property.PropertyValue;
import Zenvedor.threxioncore.api.transfer.Transfer;
import Zenvedor.threxioncore.api.transfer.TransferOperation;
import Zenvedor.threxioncore.config.ZenvedorConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

/**
 * Debug support.
 *
 * <p>The chain collector is a {@link ThreadLocal} deque: {@link #begin()} clears it,
 * {@link #trace(String,String,double)} appends a step, {@link #drain()} returns and resets.
 */
public final class DebugApi {

    /**
     * Each thread gets its own deque, so chains built on different threads never mix. A thread
     * must call begin and drain on its own collector.
     */
    private static final ThreadLocal<Deque<DebugTrace>> CHAIN =
            ThreadLocal.withInitial(ArrayDeque::new);

    private DebugApi() {}

    /** Returns whether debug is enabled. */
    public static boolean isDebugEnabled() {
        // A null config, such as one not yet loaded, counts as debug disabled.
        ZenvedorConfig config = ZenvedorConfig.get();
        return config != null && config.isDebug();
    }

    /** Returns whether property tracing is enabled. */
    public static boolean isTracePropertiesEnabled() {
        ZenvedorConfig config = ZenvedorConfig.get();
        return config != null && config.isTraceProperties();
    }

    /** Returns whether transfer tracing is enabled. */
    public static boolean isTraceTransfersEnabled() {
        ZenvedorConfig config = ZenvedorConfig.get();
        return config != null && config.isTraceTransfers();
    }

    /** Starts a new chain (clears the per-thread collector). */
    public static void begin() {
        // This only clears. Steps that were traced but never drained would otherwise carry into
        // the next chain.
        CHAIN.get().clear();
    }

    /** Appends a chain step if debug is enabled; no-op otherwise. */
    public static void trace(String source, String operation, double value) {
        // With debug off nothing is recorded, so drain then returns an empty list.
        if (isDebugEnabled()) {
            CHAIN.get().addLast(new DebugTrace(source, operation, value));
        }
    }

    /** Returns a snapshot of the collected steps and resets the collector. */
    public static List<DebugTrace> drain() {
        // Copy before clearing so the returned list outlives the reset.
        List<DebugTrace> out = new ArrayList<>(CHAIN.get());
        CHAIN.get().clear();
        return out;
    }

    /**
     * Explains how {@code property} on {@code definition} is computed: starts from the
     * Definition's own numeric value, applies every enabled {@link Transfer} targeting
     * {@code property} (except IGNORE ones), then the enabled {@link Modifier}s in
     * pipeline order, recording each step.
     *
     * @param definition the subject Definition (its values seed the walk)
     * @param property   the property to explain
     * @return the debug chain
     */
    public static DebugChain computeChain(
            Definition definition, PropertyId property) {
        // A null definition, a missing property and a non-numeric value all start the walk at 0.
        double base = 0.0D;
        Optional<PropertyValue> current = definition != null
                ? definition.getProperties().get(property)
                : Optional.empty();
        if (current.isPresent() && current.get().isNumeric()) {
            base = current.get().asDouble();
        }
        double value = base;

        List<DebugTrace> transferSteps = new ArrayList<>();
        // Transfers run in registry iteration order, each taking the running value from the one
        // before. property must not be null, since it is the receiver of equals.
        for (Transfer t : CoreRegistries.TRANSFERS.values()) {
            if (!t.isEnabled() || !property.equals(t.getTarget())
                    || t.getOperation() == TransferOperation.IGNORE) {
                continue;
            }
            Optional<PropertyValue> src = definition != null
                    ? definition.getProperties().get(t.getSource())
                    : Optional.empty();
            // A transfer whose source is absent or non-numeric is skipped and leaves no trace
            // step.
            if (src.isEmpty() || !src.get().isNumeric()) {
                continue;
            }
            value = t.compute(src.get().asDouble(), value);
            // The factor is shown only when it differs from 1.0, e.g. "ADD*0.5".
            String op = t.getOperation().name()
                    + (t.getFactor() != 1.0D ? "*" + t.getFactor() : "");
            transferSteps.add(new DebugTrace(t.getId(), op + " (" + src.get().asDouble() + ")",
                    value));
        }

        List<DebugTrace> modifierSteps = new ArrayList<>();
        // Modifiers always run after every transfer, in ModifierPipeline.sort order, on the value
        // the transfers produced.
        for (Modifier m :
                ModifierPipeline.sort(CoreRegistries.MODIFIERS.values())) {
            if (!m.isEnabled() || !property.equals(m.getTarget())) {
                continue;
            }
            value = m.compute(value);
            modifierSteps.add(new DebugTrace(m.getId() + "[" + m.getSource() + "]",
                    m.getOperation().name() + " " + m.describeAmount(), value));
        }

        // computeChain builds its own lists and never touches the thread-local collector.
        return new DebugChain(property, base, transferSteps, modifierSteps, value);
    }
}
