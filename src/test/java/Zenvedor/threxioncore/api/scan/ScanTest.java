/*
 * Runs scans through the scan command and through ScanManager, with two extra providers and a
 * ScanEvent listener registered. A provider that throws does not stop the others. Each reported
 * line names its source in brackets. Loading a config with scan_enabled false makes a scan return
 * an empty result.
 */
package Zenvedor.threxioncore.api.scan;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.HostTest;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.CoreDefinition;
import Zenvedor.threxioncore.api.event.ScanEvent;
import Zenvedor.threxioncore.api.property.PropertyValue;
import Zenvedor.threxioncore.config.ZenvedorConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ScanTest extends HostTest {
    /** A provider a downstream mod registers: it fails on everything. */
    static final ScanProvider BROKEN = new ScanProvider() {
        public PropertyId getId() { return PropertyId.parse("test:broken"); }
        public void provide(ScanContext context, ScanResult result) { throw new IllegalStateException("boom"); }
    };

    /** A provider a downstream mod registers: it reports item stacks. */
    static final ScanProvider ITEMS = new ScanProvider() {
        public PropertyId getId() { return PropertyId.parse("test:items"); }
        public void provide(ScanContext context, ScanResult result) {
            // Only item stack subjects get the held line; definitions get nothing from this
            // provider.
            if (context.getSubject().orElse(null) instanceof ItemStack) result.add("held", "yes", "test:items");
        }
    };

    @BeforeAll
    static void register() {
        // BROKEN throws on every call, yet the expected outputs still list the other providers'
        // lines.
        CoreRegistries.SCAN_PROVIDERS.register(BROKEN.getId(), BROKEN);
        CoreRegistries.SCAN_PROVIDERS.register(ITEMS.getId(), ITEMS);
        // This listener adds a line to every scan, so each expected output ends with heard = 1.0
        // [event]; the int 1 prints as 1.0.
        MinecraftForge.EVENT_BUS.addListener((ScanEvent e) -> e.add("heard", 1, "event"));
    }

    @Test
    void scanCommandReadsTheMainHand() throws Exception {
        List<String> replies = new ArrayList<>();
        // Permission level 4 passes the permission check, but the source has no entity, so the
        // reply is an error line.
        CommandSourceStack console = new CommandSourceStack(null, new ServerLevel(), 4, c -> replies.add(c.getString()));
        host.dispatcher().execute("scan", console);
        assertEquals(List.of("Scan requires an entity source."), replies);

        host.player().setMainHandItem(ItemStack.f_41583_);
        // With this stack in hand the command asks for an item instead of scanning.
        assertEquals("Hold an item in your main hand to scan it.\n", host.run("scan"));

        host.player().setMainHandItem(new ItemStack(1));
        String expected = "held = yes  [test:items]\nheard = 1.0  [event]\n\n";
        // The scan command and zenvedor scan give the same report: provider lines, the event line,
        // then a blank line.
        assertEquals(expected, host.run("scan"));
        assertEquals(expected, host.run("zenvedor scan"));
    }

    @Test
    void scanManagerListsDefinitionPropertiesPastAFailingProvider() {
        CoreDefinition def = CoreDefinition.builder(PropertyId.parse("test:apple"))
                .property(PropertyId.parse("test:weight"), PropertyValue.ofInt(3))
                .property(PropertyId.parse("test:color"), PropertyValue.ofString("red")).build();
        // The definition's properties come in the order they were added, each tagged
        // threxioncore:definitions; int 3 prints as 3.0.
        assertEquals("weight = 3.0  [threxioncore:definitions]\ncolor = red  [threxioncore:definitions]\n"
                + "heard = 1.0  [event]\n", ScanManager.scan(new ScanContext(def)).format());
    }

    @Test
    void nothingIsScannedWhenScanningIsDisabled() {
        // The finally block rewrites an empty config and reloads it, so later tests in this class
        // scan normally even if the assertion fails.
        write("config.json", "{ \"scan_enabled\": false }");
        ZenvedorConfig.load();
        try {
            assertTrue(ScanManager.scan(new ScanContext(new ItemStack(1))).isEmpty());
        } finally {
            write("config.json", "{}");
            ZenvedorConfig.load();
        }
    }
}
