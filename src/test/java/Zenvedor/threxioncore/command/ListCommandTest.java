/*
 * Starts the mod on an empty game dir and checks zenvedor list for each registry kind: a header
 * with the count, one indented line per entry with that kind's fields, then a blank line.
 */
package Zenvedor.threxioncore.command;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.integration.Integration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import standin.StandInHost;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ListCommandTest {

    @Test
    void listShowsEachKind(@TempDir Path gameDir) {
        StandInHost host = StandInHost.start(gameDir);
        Integration integration = new Integration() {
            public PropertyId getId() { return PropertyId.parse("test:thing"); }
            public boolean isAvailable() { return false; }
        };
        // Registered after start, the integration still shows, so the list reads the registry when
        // the command runs.
        CoreRegistries.INTEGRATIONS.register(integration.getId(), integration);

        // After a first start, properties, definitions, modifiers and transfers each hold just the
        // one example entry.
        assertEquals("Property schemas (1):\n  example:property type=NUMBER default=1.0\n\n",
                host.run("zenvedor list properties"));
        assertEquals("Definitions (1):\n  example:wheat props=1\n\n", host.run("zenvedor list definitions"));
        assertEquals("Modifiers (1):\n  example:modifier -> example:property ADD pri=5\n\n",
                host.run("zenvedor list modifiers"));
        assertEquals("Transfers (1):\n  example:transfer example:source -> example:property ADD\n\n",
                host.run("zenvedor list transfers"));
        assertEquals("Integrations (1):\n  test:thing available=false\n\n", host.run("zenvedor list integrations"));
        assertEquals("ScanProviders (1):\n  threxioncore:definitions available=true\n\n",
                host.run("zenvedor list scanproviders"));
    }
}
