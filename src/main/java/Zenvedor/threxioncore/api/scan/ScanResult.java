package Zenvedor.threxioncore.api.scan;

import Zenvedor.threxioncore.api.property.PropertyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Accumulates scan entries for a {@link ScanContext}. An empty result is
 * normal, not an error — callers must handle it.
 */
public class ScanResult {

    private final ScanContext context;
    /**
     * Entries keep the order they were added in. Entries with duplicate names are kept separately.
     */
    private final List<ScanEntry> entries = new ArrayList<>();

    /**
     * The context may be null, because ScanManager passes it through unchecked.
     */
    public ScanResult(ScanContext context) {
        this.context = context;
    }

    /** Add a generic named value. Returns this for chaining. */
    public ScanResult add(String name, PropertyValue value, String source) {
        this.entries.add(new ScanEntry(name, value, source));
        return this;
    }

    public ScanResult add(String name, double value, String source) {
        this.entries.add(new ScanEntry(name, PropertyValue.ofNumber(value), source));
        return this;
    }

    public ScanResult add(String name, String value, String source) {
        this.entries.add(new ScanEntry(name, PropertyValue.ofString(value), source));
        return this;
    }

    public ScanContext getContext() {
        return this.context;
    }

    /**
     * This is a read-only view of the live list, so entries added later appear in it.
     */
    public List<ScanEntry> getEntries() {
        return Collections.unmodifiableList(this.entries);
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public int size() {
        return this.entries.size();
    }

    /** Joined "name = value  [source]" lines, one per entry. */
    public String format() {
        // An empty result gives "". An entry with an empty source ends its line in "  []".
        StringBuilder sb = new StringBuilder();
        for (ScanEntry e : this.entries) {
            sb.append(e.getName())
                    .append(" = ").append(e.getValue())
                    .append("  [").append(e.getSource()).append("]\n");
        }
        return sb.toString();
    }
}
