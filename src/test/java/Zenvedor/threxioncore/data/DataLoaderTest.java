/*
 * Tests how "zenvedor reload" reads user JSON and JSONC files under the config root into
 * CoreRegistries: properties, definitions, modifiers, transfers and integrations. A definition
 * goes to the loader whose type it names, looked up in DefinitionLoaderRegistry. Each test sets up
 * code registrations, Forge listeners and files, then runs the reload. After that it checks the
 * registries, the events posted on MinecraftForge.EVENT_BUS and ZenvedorDataLoader's detected-mod
 * map. Registrations and listeners are set up before the reload because the checks expect the
 * reload to see them. Files that are broken or that fail a check are expected to be skipped while
 * the rest still load.
 */
package Zenvedor.threxioncore.data;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.HostTest;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.CoreDefinition;
import Zenvedor.threxioncore.api.data.Definition;
import Zenvedor.threxioncore.api.data.DefinitionLoader;
import Zenvedor.threxioncore.api.data.DefinitionLoaderRegistry;
import Zenvedor.threxioncore.api.event.DefinitionLoadEvent;
import Zenvedor.threxioncore.api.event.DefinitionReloadEvent;
import Zenvedor.threxioncore.api.event.IntegrationLoadEvent;
import Zenvedor.threxioncore.api.integration.Integration;
import Zenvedor.threxioncore.api.modifier.ModifierOperation;
import Zenvedor.threxioncore.api.property.PropertyType;
import Zenvedor.threxioncore.api.property.PropertyValue;
import Zenvedor.threxioncore.config.ZenvedorConfig;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataLoaderTest extends HostTest {
    private static PropertyId id(String id) {
        return PropertyId.parse(id);
    }

    /**
     * Builds a definition file in which properties is spliced in as raw JSON members, so an empty
     * string gives an empty properties object.
     */
    private static String definition(String id, String type, String properties) {
        return "{ \"id\": \"" + id + "\", \"type\": \"" + type + "\", \"properties\": {" + properties + "} }";
    }

    /** A loader a downstream mod registers for its own type and folder. */
    private static final class ExtraLoader implements DefinitionLoader<CoreDefinition> {
        @Override
        public PropertyId getType() {
            return id("test:extra");
        }

        @Override
        public Set<String> getDirectories() {
            return Set.of("extra");
        }

        @Override
        public CoreDefinition load(Path file, JsonObject obj) {
            // Keeps only the id; any properties in the file are ignored, so definitions from this
            // loader carry none.
            return CoreDefinition.builder(id(obj.get("id").getAsString())).build();
        }

        @Override
        public void validate(CoreDefinition definition) {}
    }

    @Test
    void eachStageLoadsUserFilesAndSkipsBrokenOnes() {
        // Registered before the reload, so the "extra" folder is scanned and "test:extra" files
        // resolve to this loader.
        DefinitionLoaderRegistry.register("test:extra", new ExtraLoader());
        List<PropertyId> loadEvents = new ArrayList<>();
        // Collects the id of every definition announced during the reload.
        MinecraftForge.EVENT_BUS.addListener((DefinitionLoadEvent e) -> loadEvents.add(e.getDefinition().getId()));

        // A .jsonc schema with a leading comment and no type; its persistent=false must come
        // through.
        write("properties/weight.jsonc", "// a schema\n{ \"id\": \"test:weight\", \"default\": 2.5, \"persistent\": false }");
        write("properties/grade.json", "{ \"id\": \"test:grade\", \"type\": \"int\", \"default\": 1 }");
        write("properties/nameless.json", "{ \"type\": \"int\" }");
        // test:ripe and test:color have no schema here, but they load because strict validation is
        // off by default.
        write("definitions/apple.json", definition("test:apple", "threxioncore:definition",
                "\"test:weight\": 3.5, \"test:grade\": 2, \"test:ripe\": true, \"test:color\": \"red\""));
        write("definitions/pear.jsonc", "/* a pear */ " + definition("test:pear", "threxioncore:definition", ""));
        write("definitions/noid.json", "{ \"type\": \"threxioncore:definition\" }");
        // The id test:other differs from the file name misnamed, and the check below expects that
        // definition to be absent.
        write("definitions/misnamed.json", definition("test:other", "threxioncore:definition", ""));
        // No loader is registered for test:nothing, so this definition is expected to be dropped.
        write("definitions/untyped.json", definition("test:untyped", "test:nothing", ""));
        write("extra/banana.json", definition("test:banana", "test:extra", ""));
        // Reuses the id test:apple under the extra loader; the four-property map asserted below
        // shows the definitions/ version is the one kept, since ExtraLoader builds none.
        write("extra/apple.json", definition("test:apple", "test:extra", ""));
        write("modifiers/bonus.json", "{ \"id\": \"test:bonus\", \"property\": \"test:weight\", \"operation\": \"multiply\", \"amount\": 2 }");
        // Repeats the id test:bonus with add; the MULTIPLY check below shows that the entry from
        // bonus.json survives.
        write("modifiers/bonus_again.json", "{ \"id\": \"test:bonus\", \"property\": \"test:weight\", \"operation\": \"add\" }");
        // test:divide is missing from the modifier keys asserted below.
        write("modifiers/divide.json", "{ \"id\": \"test:divide\", \"property\": \"test:weight\", \"operation\": \"divide\" }");
        write("transfers/carry.json", "{ \"id\": \"test:carry\", \"source\": \"test:grade\", \"target\": \"test:weight\", \"operation\": \"copy\" }");
        // test:swap is missing from the transfer keys asserted below.
        write("transfers/swap.json", "{ \"id\": \"test:swap\", \"source\": \"test:grade\", \"target\": \"test:weight\", \"operation\": \"swap\" }");
        host.run("zenvedor reload");

        assertFalse(CoreRegistries.PROPERTIES.get(id("test:weight")).get().isPersistent());
        assertEquals(PropertyType.INT, CoreRegistries.PROPERTIES.get(id("test:grade")).get().getType());
        // The size is exact for the whole registry, so any property file that is newly accepted or
        // rejected changes it.
        assertEquals(3, CoreRegistries.PROPERTIES.size());

        assertTrue(CoreRegistries.DEFINITIONS.keys().containsAll(Set.of(id("test:apple"), id("test:pear"), id("test:banana"))));
        assertFalse(CoreRegistries.DEFINITIONS.contains(id("test:other")) || CoreRegistries.DEFINITIONS.contains(id("test:untyped")));
        Map<PropertyId, PropertyValue> apple = CoreRegistries.DEFINITIONS.get(id("test:apple")).get().getProperties().asMap();
        assertEquals(Map.of(id("test:weight"), PropertyValue.ofNumber(3.5), id("test:grade"), PropertyValue.ofInt(2),
                id("test:ripe"), PropertyValue.ofBoolean(true), id("test:color"), PropertyValue.ofString("red")), apple);
        assertTrue(loadEvents.containsAll(List.of(id("test:apple"), id("test:pear"), id("test:banana"))));

        assertEquals(ModifierOperation.MULTIPLY, CoreRegistries.MODIFIERS.get(id("test:bonus")).get().getOperation());
        // The key sets are exact: apart from the example entries, each modifier and transfer file
        // except bonus.json and carry.json is left out.
        assertEquals(Set.of(id("example:modifier"), id("test:bonus")), CoreRegistries.MODIFIERS.keys());
        assertEquals(Set.of(id("example:transfer"), id("test:carry")), CoreRegistries.TRANSFERS.keys());
    }

    @Test
    void reloadReplacesJsonEntriesAndKeepsCodeRegisteredOnes() throws IOException {
        // Registered by code before any reload, which is the case the reload must keep.
        CoreRegistries.DEFINITIONS.register(id("test:coded"), CoreDefinition.builder(id("test:coded")).build());
        write("definitions/plum.json", definition("test:plum", "threxioncore:definition", ""));
        host.run("zenvedor reload");
        assertTrue(CoreRegistries.DEFINITIONS.contains(id("test:plum")));

        List<Definition> reloaded = new ArrayList<>();
        // Added after the first reload, so it sees only the reload that follows the deletion.
        MinecraftForge.EVENT_BUS.addListener((DefinitionReloadEvent e) -> reloaded.addAll(e.getDefinitions()));
        Files.delete(ZenvedorConfig.rootPath().resolve("definitions/plum.json"));
        // The command prints exactly these two lines, and the missing file adds no output.
        assertEquals("Reloading ZenvedorCore...\nReload complete.\n", host.run("zenvedor reload"));

        assertFalse(CoreRegistries.DEFINITIONS.contains(id("test:plum")));
        assertTrue(CoreRegistries.DEFINITIONS.contains(id("test:coded")));
        // The event lists every definition left after the reload, in the registry's own order,
        // including the one registered by code.
        assertEquals(List.copyOf(CoreRegistries.DEFINITIONS.values()), reloaded);
    }

    @Test
    void strictValidationTakesEffectOnReload() {
        // test:unregistered has no schema, which is tolerated only while strict validation is off.
        write("definitions/loose.json", definition("test:loose", "threxioncore:definition", "\"test:unregistered\": 1"));
        host.run("zenvedor reload");
        assertTrue(CoreRegistries.DEFINITIONS.contains(id("test:loose")));

        write("config.json", "{ \"strict_validation\": true }");
        host.run("zenvedor reload");
        assertTrue(host.run("zenvedor config").contains("strict=true"));
        // The strict setting applies from this reload on, and it drops the whole definition rather
        // than only the unknown property.
        assertFalse(CoreRegistries.DEFINITIONS.contains(id("test:loose")));

        write("config.json", "{ \"strict_validation\": false }");
        host.run("zenvedor reload");
        // Turning strict off restores the definition on the next reload, so rejected files are
        // read afresh each time.
        assertTrue(CoreRegistries.DEFINITIONS.contains(id("test:loose")));
    }

    @Test
    void detectedModsFollowTheModList() {
        ModList.of("threxioncore", "tallergen", "tweather");
        host.run("zenvedor reload");
        // Eight known ids map to whether each is in the mod list; threxioncore itself is not a
        // key.
        assertEquals(Map.of("tallergen", true, "talchemy", false, "tquality", false, "tweather", true,
                "tinjury", false, "tdisease", false, "tfarming", false, "tmagic", false),
                ZenvedorDataLoader.getDetectedMods());
    }

    /** An integration a downstream mod registers by code. */
    private record TestIntegration(PropertyId getId, boolean isAvailable, boolean fails, List<PropertyId> initialized)
            implements Integration {
        @Override
        public void initialize() {
            // The broken case throws before recording, so a failed initialize leaves no trace in
            // the list.
            if (fails) throw new IllegalStateException("boom");
            initialized.add(getId);
        }
    }

    @Test
    void integrationsAreMatchedToTheirImplementations() {
        List<PropertyId> initialized = new ArrayList<>();
        List<IntegrationLoadEvent> events = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener((IntegrationLoadEvent e) -> events.add(e));
        // ready is available, off is disabled by its file, absent reports unavailable, and broken
        // throws on initialize.
        for (String name : new String[] {"ready", "off", "absent", "broken"}) {
            CoreRegistries.INTEGRATIONS.register(id("test:" + name), new TestIntegration(id("test:" + name),
                    !name.equals("absent"), name.equals("broken"), initialized));
        }
        write("integrations/ready.json", "{ \"id\": \"test:ready\", \"required\": true, \"note\": 1 }");
        write("integrations/off.json", "{ \"id\": \"test:off\", \"enabled\": false }");
        write("integrations/absent.json", "{ \"id\": \"test:absent\", \"required\": true }");
        write("integrations/broken.json", "{ \"id\": \"test:broken\" }");
        // Required, but nothing is registered for this id.
        write("integrations/unprovided.json", "{ \"id\": \"test:unprovided\", \"required\": true }");
        host.run("zenvedor reload");

        // Only ready runs. The required ones that cannot run (absent, unprovided) and the one that
        // fails (broken) do not abort the reload.
        assertEquals(List.of(id("test:ready")), initialized);
        // One event only: broken's initialize was attempted but threw, so an event follows only a
        // successful initialize.
        assertEquals(1, events.size());
        assertEquals(id("test:ready"), events.get(0).getIntegration().getId());
        assertTrue(events.get(0).isRequired());
        // The event carries the file's required flag and its raw JSON, where unknown keys such as
        // note are kept.
        assertEquals(1, events.get(0).getRaw().get("note").getAsInt());
    }
}
