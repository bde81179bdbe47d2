/*
 * Drives the zenvedor chain command through the host. After new files are written and reloaded, it
 * prints the base value, each transfer, then each modifier with its running result. Bad ids and
 * unknown definitions get one-line errors. A source at permission level 1 is refused by both
 * commands.
 */
package Zenvedor.threxioncore.command;

import Zenvedor.threxioncore.HostTest;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.junit.jupiter.api.Test;


import net.minecraft.commands.CommandSourceStack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ChainCommandTest extends HostTest {
    @Test
    void chainShowsTransfersThenModifiersInPipelineOrder() {
        write("definitions/chained.json", """
                { "id": "test:chained", "type": "threxioncore:definition",
                  "properties": { "example:source": 3, "example:property": 10 } }
                """);
        write("modifiers/double.json",
                "{ \"id\": \"test:double\", \"property\": \"example:property\", \"operation\": \"multiply\", \"amount\": 2 }");
        write("modifiers/first.json",
                "{ \"id\": \"test:first\", \"property\": \"example:property\", \"operation\": \"add\", \"amount\": 5, \"priority\": 9 }");
        // The reload reads the new definition and modifiers alongside the example transfer and
        // modifier written at start.
        host.run("zenvedor reload");

        // From base 10, the example transfer adds source 3 for 13. Then the ADDs run by priority:
        // test:first at 9 gives 18, example:modifier gives 19. The multiply by 2 comes last for
        // 38.
        assertEquals("""
                Property: example:property
                Base: 10
                Transfer:
                  example:transfer [ADD (3.0)] -> 13.0
                Modifier:
                  test:first[UNKNOWN] [ADD 5.0] -> 18.0
                  example:modifier[DEFINITION] [ADD 1.0] -> 19.0
                  test:double[UNKNOWN] [MULTIPLY 2.0] -> 38.0
                Final: 38
                """, host.run("zenvedor chain \"test:chained\" \"example:property\""));
    }

    @Test
    void chainRefusesInvalidIdsAndUnknownDefinitions() {
        assertEquals("Invalid definition id: Bad:Id\n", host.run("zenvedor chain \"Bad:Id\" \"example:property\""));
        assertEquals("Invalid property id: nocolon\n", host.run("zenvedor chain \"example:wheat\" nocolon"));
        // The id is valid, but no loaded definition has it.
        assertEquals("Definition not found: test:none\n", host.run("zenvedor chain \"test:none\" \"example:property\""));
    }

    @Test
    void commandsNeedPermissionLevelTwo() {
        // Level 1 is below the required 2, so dispatch throws a syntax exception instead of
        // running the command.
        CommandSourceStack guest = new CommandSourceStack(null, null, 1, reply -> { });
        assertThrows(CommandSyntaxException.class, () -> host.dispatcher().execute("zenvedor config", guest));
        assertThrows(CommandSyntaxException.class, () -> host.dispatcher().execute("scan", guest));
    }
}
