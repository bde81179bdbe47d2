package Zenvedor.threxioncore.api.debug;

import Zenvedor.threxioncore.api.PropertyId;

import java.util.List;

/**
 * The full trace of how one property was computed: the BASE input, every TRANSFER that
 * targeted it, every MODIFIER applied, and the resulting value.
 */
public final class DebugChain {

    private final PropertyId property;
    private final double base;
    private final List<DebugTrace> transferSteps;
    private final List<DebugTrace> modifierSteps;
    private final double finalValue;

    /** Creates a new chain. */
    public DebugChain(
            PropertyId property,
            double base,
            List<DebugTrace> transferSteps,
            List<DebugTrace> modifierSteps,
            double finalValue) {
        this.property = property;
        this.base = base;
        // The copies are immutable, so later changes to the caller's lists don't alter the chain.
        // A null element throws NullPointerException.
        this.transferSteps = List.copyOf(transferSteps);
        this.modifierSteps = List.copyOf(modifierSteps);
        this.finalValue = finalValue;
    }

    /** Returns the property being explained. */
    public PropertyId getProperty() {
        return property;
    }

    /** Returns the BASE value fed into the TRANSFER stage. */
    public double getBase() {
        return base;
    }

    /** Returns the TRANSFER-stage trace steps, in application order. */
    public List<DebugTrace> getTransferSteps() {
        return transferSteps;
    }

    /** Returns the MODIFIER-stage trace steps, in pipeline order. */
    public List<DebugTrace> getModifierSteps() {
        return modifierSteps;
    }

    /** Returns the final post-modifier value. */
    public double getFinalValue() {
        return finalValue;
    }

    /**
     * Renders the chain as lines: Property, Base, the Transfer steps, the Modifier steps
     * and Final, with each step indented on its own line.
     */
    public String format() {
        StringBuilder sb = new StringBuilder();
        // Sample output: "Property: x", "Base: 3", "Transfer: (none)", "Modifier:", "  id[src]
        // [ADD 2] -> 5.0", "Final: 5".
        sb.append("Property: ").append(property).append('\n');
        sb.append("Base: ").append(trim(base)).append('\n');
        if (transferSteps.isEmpty()) {
            sb.append("Transfer: (none)\n");
        } else {
            sb.append("Transfer:\n");
            for (DebugTrace t : transferSteps) {
                // Steps print through DebugTrace.toString, so their values keep the raw double
                // form, e.g. "5.0".
                sb.append("  ").append(t).append('\n');
            }
        }
        if (modifierSteps.isEmpty()) {
            sb.append("Modifier: (none)\n");
        } else {
            sb.append("Modifier:\n");
            for (DebugTrace m : modifierSteps) {
                sb.append("  ").append(m).append('\n');
            }
        }
        sb.append("Final: ").append(trim(finalValue));
        return sb.toString();
    }

    private static String trim(double v) {
        // Whole values below 1e15 in magnitude print without ".0": 12.0 gives "12" and 12.5 gives
        // "12.5". NaN fails the floor test and prints "NaN". Infinities print as "Infinity".
        if (v == Math.floor(v) && !Double.isInfinite(v) && Math.abs(v) < 1e15) {
            return Long.toString(Math.round(v));
        }
        return Double.toString(v);
    }
}
