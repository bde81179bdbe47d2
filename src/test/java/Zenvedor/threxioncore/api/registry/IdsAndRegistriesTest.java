/*
 * Checks the PropertyId parsing rules. Also checks that Registry, DefinitionLoaderRegistry and
 * ConditionRegistry keep the first value registered under an id and refuse ids that do not parse.
 * It then covers Validator's filename and missing-field checks and ReloadManager's category
 * lookups.
 */
package Zenvedor.threxioncore.api.registry;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.CoreDefinitionLoader;
import Zenvedor.threxioncore.api.data.DefinitionLoaderRegistry;
import Zenvedor.threxioncore.api.modifier.Condition;
import Zenvedor.threxioncore.api.modifier.ConditionRegistry;
import Zenvedor.threxioncore.api.reload.ReloadManager;
import Zenvedor.threxioncore.api.validation.Validator;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class IdsAndRegistriesTest {

    @Test
    void propertyIdsParseOnlyNamespaceColonPath() {
        PropertyId id = PropertyId.parse("my_mod:some.path-1");
        assertEquals("my_mod", id.getNamespace());
        assertEquals("some.path-1", id.getPath());
        assertEquals(PropertyId.of("my_mod", "some.path-1"), id);
        // Each string breaks one rule: no colon, an empty namespace or path, a second colon, an
        // upper-case letter, a space, or a dot in the namespace, though the path may hold dots.
        for (String bad : new String[] {"nocolon", ":path", "ns:", "a:b:c", "Ns:path", "ns:pa th", "my.mod:path"}) {
            assertFalse(PropertyId.isValid(bad), bad);
            assertThrows(IllegalArgumentException.class, () -> PropertyId.parse(bad), bad);
        }
    }

    @Test
    void registriesKeepTheFirstRegistration() {
        Registry<String> registry = new Registry<>();
        assertTrue(registry.register("test:a", "first"));
        // A string id and the parsed PropertyId name the same entry, so this second registration
        // returns false and the first value stays.
        assertFalse(registry.register(PropertyId.parse("test:a"), "second"));
        // An id that does not parse is refused, so size stays 1.
        assertFalse(registry.register("Bad Id", "third"));
        assertEquals("first", registry.getOrThrow(PropertyId.parse("test:a")));
        assertEquals(1, registry.size());

        CoreDefinitionLoader loader = new CoreDefinitionLoader(false);
        assertTrue(DefinitionLoaderRegistry.register("test:loader", loader));
        assertFalse(DefinitionLoaderRegistry.register("test:loader", new CoreDefinitionLoader(true)));
        assertSame(loader, DefinitionLoaderRegistry.getOrNull(PropertyId.parse("test:loader")));

        Condition yes = (modifier, context) -> true;
        assertTrue(ConditionRegistry.register("test:cond", yes));
        assertFalse(ConditionRegistry.register(PropertyId.parse("test:cond"), (modifier, context) -> false));
        assertFalse(ConditionRegistry.register("bad", yes));
        assertSame(yes, ConditionRegistry.getOrNull("test:cond"));
    }

    @Test
    void validatorAndReloadCategories() {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", "test:wheat");
        // wheat.jsonc matches test:wheat, but the capitalised Wheat.json does not.
        assertTrue(Validator.filenameMatchesId(obj, "wheat.jsonc"));
        assertFalse(Validator.filenameMatchesId(obj, "Wheat.json"));
        // Returns the first named field the object lacks; id is present, so type.
        assertEquals("type", Validator.firstMissingField(obj, "id", "type"));

        assertTrue(ReloadManager.isHotReloadable("definition"));
        assertTrue(ReloadManager.isNotReloadable("network_protocol"));
        // network_protocol is not hot-reloadable, and an unknown category counts as neither.
        assertFalse(ReloadManager.isHotReloadable("network_protocol") || ReloadManager.isNotReloadable("unknown"));
    }
}
