package Zenvedor.threxioncore.api.data;

import Zenvedor.threxioncore.api.PropertyId;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Process-wide registry mapping definition type ids to their
 * {@link DefinitionLoader} instances.
 *
 * <p>Thread-safe: backed by a {@link LinkedHashMap} guarded by class-level
 * synchronization on {@link DefinitionLoaderRegistry}.</p>
 */
public final class DefinitionLoaderRegistry {

    /**
     * LinkedHashMap keeps registration order, which entries() exposes. Every access goes through a
     * static synchronized method on this class.
     */
    private static final Map<PropertyId, DefinitionLoader<?>> LOADERS = new LinkedHashMap<>();

    private DefinitionLoaderRegistry() {
        // static holder
    }

    /**
     * Register a loader against {@code type}.
     *
     * @return {@code true} if newly added; {@code false} if an entry already
     *         existed for this type (the original loader is preserved)
     */
    public static synchronized boolean register(PropertyId type, DefinitionLoader<?> loader) {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(loader, "loader");
        // The first registration for a type wins and later ones are refused, never replacing it.
        // Check the return value to detect a clash.
        if (LOADERS.containsKey(type)) {
            return false;
        }
        LOADERS.put(type, loader);
        return true;
    }

    /**
     * Convenience register: parses {@code type} as
     * {@code "namespace:path"}. Returns {@code false} if {@code type} is not
     * a valid id.
     */
    public static synchronized boolean register(String type, DefinitionLoader<?> loader) {
        // A null or malformed type returns false instead of throwing. The nested register call
        // re-enters the same class lock, which Java allows.
        return PropertyId.isValid(type) && register(PropertyId.parse(type), loader);
    }

    /** Lookup the loader for {@code type}, or {@link Optional#empty()} if absent. */
    public static synchronized Optional<DefinitionLoader<?>> get(PropertyId type) {
        // A null type yields empty rather than an exception.
        return Optional.ofNullable(type == null ? null : LOADERS.get(type));
    }

    /** Lookup the loader for {@code type}, or {@code null} if absent. */
    public static synchronized DefinitionLoader<?> getOrNull(PropertyId type) {
        return type == null ? null : LOADERS.get(type);
    }

    /** Whether a loader has been registered for {@code type}. */
    public static synchronized boolean contains(PropertyId type) {
        return type != null && LOADERS.containsKey(type);
    }

    /**
     * Snapshot of all registered (type, loader) entries, insertion order.
     */
    public static synchronized Map<PropertyId, DefinitionLoader<?>> entries() {
        // Copied under the lock, so callers can iterate the snapshot without holding it, and later
        // registrations do not appear in it.
        return Collections.unmodifiableMap(new LinkedHashMap<>(LOADERS));
    }
}
