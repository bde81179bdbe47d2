package Zenvedor.threxioncore.api.data;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.modifier.Modifier;
import Zenvedor.threxioncore.api.modifier.ModifierPipeline;
import Zenvedor.threxioncore.api.property.DefaultPropertyContainer;
import Zenvedor.threxioncore.api.property.PropertyContainer;
import Zenvedor.threxioncore.api.property.PropertyValue;

import java.util.Collection;
import java.util.Objects;

/**
 * Concrete data-driven definition for the Zenvedor engine.
 *
 * Construct via {@link #builder} and add properties, then {@link Builder#build()}.
 *
 * Properties are returned live: the underlying {@link DefaultPropertyContainer}
 * is exposed directly through {@link #getProperties()}.
 */
public final class CoreDefinition implements Definition {

    private final PropertyId id;
    private final DefaultPropertyContainer properties;

    private CoreDefinition(PropertyId id, DefaultPropertyContainer properties) {
        this.id = Objects.requireNonNull(id, "id");
        // A null container becomes an empty one, so getProperties never returns null.
        this.properties = properties == null ? new DefaultPropertyContainer() : properties;
    }

    /** Start building a definition with the given id. */
    public static Builder builder(PropertyId id) {
        return new Builder(id);
    }

    /**
     * Routes through {@link ModifierPipeline#apply(Definition, PropertyId, Collection)}.
     */
    @Override
    public boolean applyModifiers(PropertyId property, Collection<Modifier> modifiers) {
        return ModifierPipeline.apply(this, property, modifiers);
    }

    @Override
    public PropertyId getId() {
        return id;
    }

    /**
     * Returns the underlying property container. Mutation through the
     * returned reference is reflected in subsequent calls.
     */
    @Override
    public DefaultPropertyContainer getProperties() {
        return properties;
    }

    /** Definitions are equal by id alone. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CoreDefinition other)) return false;
        // Properties take no part in equality. Two definitions with the same id but different
        // values are equal and collapse to one entry in sets and map keys.
        return id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "CoreDefinition[" + id + " props=" + properties.size() + "]";
    }

    /** Builder for {@link CoreDefinition}. */
    public static final class Builder {

        private final PropertyId id;
        private final DefaultPropertyContainer properties = new DefaultPropertyContainer();

        private Builder(PropertyId id) {
            this.id = Objects.requireNonNull(id, "id");
        }

        /** Set (or replace) a single property. No-op for null args. */
        public Builder property(PropertyId propertyId, PropertyValue value) {
            // Null ids or values are dropped silently, so such a property is simply absent from
            // the result.
            if (propertyId == null || value == null) return this;
            properties.set(propertyId, value);
            return this;
        }

        /**
         * Copy all entries from another container. For
         * {@link DefaultPropertyContainer} its map is copied; for other
         * implementations entries are iterated via
         * {@link PropertyContainer#getPropertyIds()}.
         */
        public Builder properties(PropertyContainer container) {
            if (container == null) return this;
            if (container instanceof DefaultPropertyContainer dpc) {
                // Entries are written into this builder's own container. An id already set here is
                // replaced by the incoming value.
                dpc.asMap().forEach(properties::set);
            } else {
                for (PropertyId pid : container.getPropertyIds()) {
                    // Ids whose get() is empty are skipped rather than stored.
                    container.get(pid).ifPresent(v -> properties.set(pid, v));
                }
            }
            return this;
        }

        public CoreDefinition build() {
            // The builder's container is handed over as is, not copied. Calling property() after
            // build changes the built definition, and two build() calls return definitions sharing
            // one container.
            return new CoreDefinition(id, properties);
        }
    }

}
