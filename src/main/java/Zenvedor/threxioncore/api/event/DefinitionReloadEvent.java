/*
 * Carries the reloaded Definitions as a list tagged "definition_reload".
 */
package Zenvedor.threxioncore.api.event;

import Zenvedor.threxioncore.api.data.Definition;

import java.util.Collection;
import java.util.List;

/** Fired after Definition data is reloaded. */
public class DefinitionReloadEvent extends ZenvedorEvent {

    private final List<Definition> definitions;

    public DefinitionReloadEvent(Collection<Definition> definitions) {
        super("definition_reload");
        // List.copyOf makes an unmodifiable snapshot, and a null collection or null element throws
        // NullPointerException.
        this.definitions = List.copyOf(definitions);
    }

    public List<Definition> getDefinitions() {
        return definitions;
    }
}
