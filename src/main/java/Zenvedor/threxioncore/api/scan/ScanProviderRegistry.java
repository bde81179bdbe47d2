package Zenvedor.threxioncore.api.scan;

import Zenvedor.threxioncore.api.registry.Registry;

/**
 * Registration slot for {@link ScanProvider}s.
 */
public class ScanProviderRegistry extends Registry<ScanProvider> {
}
