/*
 * Checks that DebugApi records trace steps only while the config's debug flag is on, that begin
 * drops steps traced before it, and that drain hands back the steps and empties the buffer.
 */
package Zenvedor.threxioncore.api.debug;

import Zenvedor.threxioncore.config.ZenvedorConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

import static Zenvedor.threxioncore.HostTest.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DebugApiTest {

    @Test
    void stepsAreCollectedOnlyWhileDebugIsOn(@TempDir Path gameDir) {
        DebugApi.begin();
        DebugApi.trace("test:off", "ADD", 1);
        // No config with debug on has been loaded yet, so this trace records nothing.
        assertTrue(DebugApi.drain().isEmpty());

        FMLPaths.loadAbsolutePaths(gameDir);
        write("config.json", "{ \"debug\": true }");
        ZenvedorConfig.load();
        // This step is traced with debug on but before begin, and it is missing from the drained
        // list, so begin discards it.
        DebugApi.trace("test:stale", "ADD", 0);
        DebugApi.begin();
        DebugApi.trace("test:a", "ADD", 1);
        DebugApi.trace("test:b", "MULTIPLY", 2);
        List<DebugTrace> steps = DebugApi.drain();

        // Each step prints as id, operation in brackets, then the value as a double.
        assertEquals("[test:a [ADD] -> 1.0, test:b [MULTIPLY] -> 2.0]", steps.toString());
        // A second drain finds nothing, since the first one emptied the buffer.
        assertTrue(DebugApi.drain().isEmpty());
    }
}
