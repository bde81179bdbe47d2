/*
 * Checks that definitions on the server reach ClientDataCache.INSTANCE, the client-side copy. They
 * must arrive when the player joins, after a datapack "reload" and after "zenvedor reload", but
 * not while network_sync is off. The host is started once for the class, so the startup writes its
 * definition first; clientHas looks an id up in the client cache.
 */
package Zenvedor.threxioncore.network;

import Zenvedor.threxioncore.HostTest;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.property.PropertyValue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;
import standin.StandInHost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SyncTest extends HostTest {
    /** Hides HostTest's start: the definition must be on disk before the player joins. */
    @BeforeAll
    protected static void startHost() {
        // Sets the game paths from gameDir before writing, so the definition lands where the host
        // will read it.
        FMLPaths.loadAbsolutePaths(gameDir);
        write("definitions/mixed.json", """
                { "id": "test:mixed", "type": "threxioncore:definition",
                  "properties": { "test:number": 1.5, "test:int": 7, "test:flag": true, "test:text": "hi" } }
                """);
        // Started only after the write, so the definition is loaded before the player joins.
        host = StandInHost.start(gameDir);
    }

    private static boolean clientHas(String id) {
        return ClientDataCache.INSTANCE.getDefinition(PropertyId.parse(id)).isPresent();
    }

    @Test
    void joiningPlayerReceivesEveryDefinitionWithItsValues() {
        // All four value kinds keep their types on the way to the client: 1.5 stays a number, 7 an
        // int, true a boolean and "hi" a string.
        assertEquals(Map.of(PropertyId.parse("test:number"), PropertyValue.ofNumber(1.5),
                PropertyId.parse("test:int"), PropertyValue.ofInt(7),
                PropertyId.parse("test:flag"), PropertyValue.ofBoolean(true),
                PropertyId.parse("test:text"), PropertyValue.ofString("hi")),
                ClientDataCache.INSTANCE.getDefinition(PropertyId.parse("test:mixed")).get().getProperties().asMap());
    }

    @Test
    void datapackReloadAndZenvedorReloadLoadNewFilesAndResync() {
        write("definitions/late.json", "{ \"id\": \"test:late\", \"type\": \"threxioncore:definition\" }");
        // The plain datapack reload must also read new files and resend them.
        host.run("reload");
        // props=0 because the file has no properties object.
        assertTrue(host.run("zenvedor list definitions").contains("  test:late props=0\n"));
        assertTrue(clientHas("test:late"));

        write("definitions/later.json", "{ \"id\": \"test:later\", \"type\": \"threxioncore:definition\" }");
        host.run("zenvedor reload");
        assertTrue(clientHas("test:later"));
    }

    @Test
    void nothingIsSentWhenNetworkSyncIsOff() {
        write("config.json", "{ \"network_sync\": false }");
        write("definitions/hidden.json", "{ \"id\": \"test:hidden\", \"type\": \"threxioncore:definition\" }");
        // Both reload paths run with sync off, and neither may send the new definition.
        host.run("reload");
        host.run("zenvedor reload");
        try {
            assertTrue(host.run("zenvedor list definitions").contains("test:hidden"));
            assertFalse(clientHas("test:hidden"));
        } finally {
            // The host and ClientDataCache.INSTANCE outlive this test, so sync is turned back on
            // with an empty config and a reload.
            write("config.json", "{}");
            host.run("zenvedor reload");
        }
    }
}
