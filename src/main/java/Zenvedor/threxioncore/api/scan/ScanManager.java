package Zenvedor.threxioncore.api.scan;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.ZenvedorCore;
import Zenvedor.threxioncore.api.event.ScanEvent;
import Zenvedor.threxioncore.config.ZenvedorConfig;

import net.minecraftforge.common.MinecraftForge;

/**
 * Static scan orchestrator: builds an empty {@link ScanResult}, runs every
 * registered, available {@link ScanProvider}, then fires {@link ScanEvent}.
 * Nothing is scanned when scanning is disabled in the config.
 */
public final class ScanManager {

    private ScanManager() {}

    public static ScanResult scan(ScanContext context) {
        ScanResult result = new ScanResult(context);
        // A null context still gets a non-null, empty result. No provider runs and no event fires.
        if (context == null) {
            return result;
        }
        ZenvedorConfig cfg = ZenvedorConfig.get();
        // A missing config counts as enabled. Only an explicit disable skips scanning, and the
        // event is skipped too.
        if (cfg != null && !cfg.isScanEnabled()) {
            return result;
        }

        // Providers run in registration order and all write into the same result.
        for (ScanProvider provider : CoreRegistries.SCAN_PROVIDERS.values()) {
            if (!provider.isAvailable()) {
                continue;
            }
            try {
                provider.provide(context, result);
            } catch (Exception e) {
                // one broken provider must not abort the scan.
                ZenvedorCore.LOGGER.error(
                        "[threxioncore] ScanProvider {} failed: {}", provider.getId(), e.getMessage());
            }
        }

        // Posted only after every provider has run, so listeners see the complete result.
        MinecraftForge.EVENT_BUS.post(new ScanEvent(result));
        return result;
    }
}
