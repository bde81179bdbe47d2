package Zenvedor.threxioncore.api.debug;

/**
 * One step in a debug trace chain: a value that came from
 * {@code source} through {@code operation}, ending at {@code value}.
 */
public final class DebugTrace {

    private final String source;
    private final String operation;
    private final double value;

    /** Creates a trace step. */
    public DebugTrace(String source, String operation, double value) {
        // Null source or operation becomes "", so toString never prints "null".
        this.source = source == null ? "" : source;
        this.operation = operation == null ? "" : operation;
        this.value = value;
    }

    /** Returns the contributing source id. */
    public String getSource() {
        return source;
    }

    /** Returns the operation description. */
    public String getOperation() {
        return operation;
    }

    /** Returns the running value after this step. */
    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints e.g. "id [ADD (2.0)] -> 7.0".
        return source + " [" + operation + "] -> " + value;
    }
}
