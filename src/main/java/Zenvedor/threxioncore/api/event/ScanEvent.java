/*
 * Wraps a ScanResult so listeners can append named entries under the type "scan"; both add
 * overloads forward to that result and return this for chaining.
 */
package Zenvedor.threxioncore.api.event;

import Zenvedor.threxioncore.api.property.PropertyValue;
import Zenvedor.threxioncore.api.scan.ScanResult;

/** Fired when a target is scanned. */
public class ScanEvent extends ZenvedorEvent {

    private final ScanResult result;

    public ScanEvent(ScanResult result) {
        super("scan");
        this.result = result;
    }

    public ScanResult getScanResult() {
        return result;
    }

    /**
     * Entries go straight into the ScanResult given to the constructor, so the poster sees them
     * there.
     */
    public ScanEvent add(String name, PropertyValue value, String source) {
        result.add(name, value, source);
        return this;
    }

    public ScanEvent add(String name, double value, String source) {
        result.add(name, value, source);
        return this;
    }
}
