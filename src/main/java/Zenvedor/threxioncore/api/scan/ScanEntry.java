package Zenvedor.threxioncore.api.scan;

import Zenvedor.threxioncore.api.property.PropertyValue;

/** A single named value produced by a {@link ScanProvider}. */
public final class ScanEntry {

    private final String name;
    private final PropertyValue value;
    private final String source;

    public ScanEntry(String name, PropertyValue value, String source) {
        this.name = name;
        this.value = value;
        // A null source becomes "", so getSource and toString never yield or print null for it.
        this.source = source == null ? "" : source;
    }

    public String getName() {
        return this.name;
    }

    public PropertyValue getValue() {
        return this.value;
    }

    /** Source label of this entry; empty when none was given. */
    public String getSource() {
        return this.source;
    }

    @Override
    public String toString() {
        return this.name + " = " + this.value + " (" + this.source + ")";
    }
}
