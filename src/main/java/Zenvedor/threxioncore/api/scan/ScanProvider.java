package Zenvedor.threxioncore.api.scan;

import Zenvedor.threxioncore.api.PropertyId;

/**
 * One source of scan data, registered in the scan provider registry and run by
 * {@link ScanManager}.
 */
public interface ScanProvider {

    /**
     * ScanManager names this ID in its error log when provide throws.
     */
    PropertyId getId();

    /** Whether this provider can currently run. Defaults to true. */
    default boolean isAvailable() {
        return true;
    }

    /** Contribute values into the shared {@link ScanResult}. */
    void provide(ScanContext context, ScanResult result);
}
