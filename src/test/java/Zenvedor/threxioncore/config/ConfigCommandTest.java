/*
 * Checks the JSONC config through the zenvedor commands on the test host. Each test deletes or
 * writes config.json, runs "zenvedor reload" and then checks one of three things: the "zenvedor
 * config" summary, ZenvedorConfig.get(), or the file as reparsed by configFile. The reload must
 * come between a write and a check, because the summary and ZenvedorConfig.get() show the loaded
 * config, not the file.
 */
package Zenvedor.threxioncore.config;

import Zenvedor.threxioncore.HostTest;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;


import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigCommandTest extends HostTest {
    /**
     * The summary expected when every option has its default value, with only scanning and sync
     * on.
     */
    private static final String DEFAULTS = "ZenvedorConfig[debug=false, verbose=false, scan=true, sync=true,"
            + " strict=false, traceProps=false, traceTransfers=false]";

    /**
     * Reads the file as it now stands on disk, so a test can see what reload or the debug command
     * wrote back rather than what was loaded.
     */
    private static JsonObject configFile() throws IOException {
        return JsoncLoader.parseObject(Files.readString(ZenvedorConfig.configPath()));
    }

    @Test
    void defaultConfigIsWrittenWhenMissingAndParsesAsJsonc() throws IOException {
        // With no file present, the reload is expected to write a fresh default file before
        // loading it.
        Files.delete(ZenvedorConfig.configPath());
        host.run("zenvedor reload");

        // A default file that opens with a comment is not plain JSON, and the next line proves the
        // JSONC loader still reads it.
        assertTrue(Files.readString(ZenvedorConfig.configPath()).startsWith("//"));
        JsonObject obj = configFile();
        // The key sets are exact, so adding or dropping a key in the default file breaks this
        // check; "//comment" is an ordinary string key that carries notes inside the data.
        assertEquals(Set.of("//comment", "debug", "verbose_logging", "scan_enabled", "network_sync",
                "strict_validation", "debug_config"), obj.keySet());
        assertEquals(Set.of("//comment", "debug", "trace_properties", "trace_transfers"),
                obj.getAsJsonObject("debug_config").keySet());
        assertEquals(DEFAULTS, host.run("zenvedor config").strip());
    }

    @Test
    void commentsAreStrippedOnlyOutsideStrings() throws IOException {
        // The line comment holds a block opener and the string holds both markers, so only
        // stripping that tracks string bounds yields the values asserted below.
        write("config.json", """
                // a line comment holding /* a block opener
                {
                  /* a block
                     comment */ "debug": true, // after a value
                  "//comment": "a // b /* c */ d",
                  "strict_validation": true,
                  "debug_config": { "trace_transfers": true }
                }
                """);
        host.run("zenvedor reload");

        // Keys absent from the file keep their defaults (scan and sync stay true), and the nested
        // debug_config object supplies traceTransfers=true.
        assertEquals("ZenvedorConfig[debug=true, verbose=false, scan=true, sync=true, strict=true,"
                + " traceProps=false, traceTransfers=true]", host.run("zenvedor config").strip());
        assertEquals("a // b /* c */ d", configFile().get("//comment").getAsString());
    }

    @Test
    void emptyInvalidOrNonObjectConfigGivesTheDefaults() {
        // Five inputs: only a comment, a trailing comma, an array root, two top-level values, and
        // an unclosed block comment.
        for (String broken : new String[] {"  // nothing\n", "{ \"debug\": true, }", "[true]",
                "{ \"debug\": true } {}", "{ \"debug\": true /* unclosed"}) {
            // Loading a valid non-default file first proves that each broken file resets the
            // config to its defaults rather than leaving the previous load in place.
            write("config.json", "{ \"debug\": true, \"scan_enabled\": false }");
            host.run("zenvedor reload");
            assertTrue(ZenvedorConfig.get().isDebug());

            write("config.json", broken);
            host.run("zenvedor reload");
            // The broken input doubles as the failure message, naming the case that failed.
            assertEquals(DEFAULTS, host.run("zenvedor config").strip(), broken);
        }
    }

    @Test
    void debugCommandRewritesBothLevelsAndReloadsTheConfig() throws IOException {
        // scan_enabled=false shows that "debug on" changes only the debug keys and keeps the rest
        // of the loaded settings.
        write("config.json", "{ \"scan_enabled\": false }");
        host.run("zenvedor reload");

        assertEquals("Debug enabled and config reloaded.", host.run("zenvedor debug on").strip());
        JsonObject obj = configFile();
        assertTrue(obj.get("debug").getAsBoolean());
        // The command writes debug both at the top level and inside debug_config.
        assertTrue(obj.getAsJsonObject("debug_config").get("debug").getAsBoolean());
        // No "zenvedor reload" runs in between, so the command reloads the config by itself.
        assertTrue(ZenvedorConfig.get().isDebug());
        assertFalse(ZenvedorConfig.get().isScanEnabled());

        host.run("zenvedor debug off");
        obj = configFile();
        assertFalse(obj.get("debug").getAsBoolean());
        assertFalse(obj.getAsJsonObject("debug_config").get("debug").getAsBoolean());
        assertFalse(ZenvedorConfig.get().isDebug());
    }
}
