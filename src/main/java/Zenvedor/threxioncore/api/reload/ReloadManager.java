package Zenvedor.threxioncore.api.reload;

import Zenvedor.threxioncore.ZenvedorCore;
import Zenvedor.threxioncore.data.ZenvedorDataLoader;
import Zenvedor.threxioncore.network.NetworkManager;

import java.util.Set;

/**
 * Defines which categories of ZenvedorCore data can be reloaded at runtime and
 * exposes a single reload entry point.
 */
public final class ReloadManager {

    /** Categories that can be reloaded at runtime. */
    private static final Set<String> HOT_RELOADABLE = Set.of(
            "config_data", "definition", "modifier", "transfer", "partial_schema");

    /** Categories that cannot be reloaded at runtime. */
    private static final Set<String> NOT_RELOADABLE = Set.of(
            "java_api", "registry_type", "network_protocol");

    private ReloadManager() {}

    /**
     * A null or unknown category is neither hot-reloadable nor not-reloadable, so a false here
     * does not imply isNotReloadable.
     */
    public static boolean isHotReloadable(String category) {
        return category != null && HOT_RELOADABLE.contains(category);
    }

    public static boolean isNotReloadable(String category) {
        return category != null && NOT_RELOADABLE.contains(category);
    }

    /**
     * Rebuilds config + definitions + modifiers + transfers + integrations, then
     * re-syncs clients.
     */
    public static void reload() {
        ZenvedorCore.LOGGER.info(
                "[threxioncore] Reloading ZenvedorCore data (config + definitions + modifiers + transfers + integrations)...");
        // Data is rebuilt before syncing, so clients receive the reloaded state rather than the
        // old one.
        ZenvedorDataLoader.reload();
        NetworkManager.syncToAll();
        ZenvedorCore.LOGGER.info("[threxioncore] Reload complete.");
    }
}
