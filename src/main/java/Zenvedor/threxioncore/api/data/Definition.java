package Zenvedor.threxioncore.api.data;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.modifier.Modifier;
import Zenvedor.threxioncore.api.modifier.ModifierPipeline;
import Zenvedor.threxioncore.api.property.DefaultPropertyContainer;

import java.util.Collection;

/**
 * Common interface for all data loaded from JSON files.
 */
public interface Definition {

    /** Namespace-prefixed definition identifier. */
    PropertyId getId();

    /**
     * Base property container for this definition.
     *
     * <p>The default implementation returns a fresh empty container --
     * override to expose data loaded from a JSON file.</p>
     */
    default DefaultPropertyContainer getProperties() {
        // A new container is returned on every call, so writes to it are lost. Implementations
        // that hold data must override this.
        return new DefaultPropertyContainer();
    }

    /**
     * Runs the modifier pipeline for {@code property} on this definition.
     *
     * @param property  the property id to modify
     * @param modifiers collection of modifiers to apply
     * @return the result reported by {@link ModifierPipeline#apply(Definition, PropertyId, Collection)}
     */
    default boolean applyModifiers(PropertyId property, Collection<Modifier> modifiers) {
        // The pipeline receives this definition, so it works on whatever getProperties() returns.
        // With the default above, that is a throwaway container.
        return ModifierPipeline.apply(this, property, modifiers);
    }
}
