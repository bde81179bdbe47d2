/*
 * Checks that starting the mod on an empty game dir writes config.json and the five example files,
 * creates every listed subfolder, registers the definitions scan provider and opens the network
 * channel.
 */
package Zenvedor.threxioncore;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.data.DefaultScanProvider;
import Zenvedor.threxioncore.network.NetworkManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInHost;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {

    @Test
    void loadingTheModSetsUpConfigFolderScanProviderAndChannel(@TempDir Path gameDir) {
        // JUnit gives this test its own empty directory, so every file checked below can only have
        // been written by this start.
        StandInHost.start(gameDir);

        Path root = gameDir.resolve("config/threxioncore");
        assertTrue(Files.isRegularFile(root.resolve("config.json")));
        for (String example : new String[] {"properties/example_property.json", "definitions/wheat.json",
                "modifiers/example_modifier.json", "transfers/example_transfer.json",
                "integrations/example_integration.json"}) {
            assertTrue(Files.isRegularFile(root.resolve(example)), example);
        }
        // Only the first two segments of each entry are joined under the config root, and each
        // resulting path must be a directory.
        for (String[] segments : ZenvedorConstants.T_MOD_SUBDIRECTORIES) {
            assertTrue(Files.isDirectory(root.resolve(segments[0]).resolve(segments[1])));
        }
        assertInstanceOf(DefaultScanProvider.class,
                CoreRegistries.SCAN_PROVIDERS.getOrNull(PropertyId.of("threxioncore", "definitions")));
        assertNotNull(NetworkManager.channel());
    }
}
