package Zenvedor.threxioncore.api;

import java.util.Objects;

/**
 * Validated property identifier in namespace:path form.
 *
 * <p>Namespace and path are validated against the engine-wide patterns
 * {@code [a-z0-9_]+} and {@code [a-z0-9._-]+} respectively. Equality
 * and hashing are based on the namespace and path, so two
 * {@code PropertyId} instances constructed from the same string compare
 * equal and hash identically.</p>
 */
public final class PropertyId {

    private final String namespace;
    private final String path;

    /**
     * Private, so instances only come from of(). namespace and path are therefore never null and
     * always match their patterns, which equals and hashCode rely on.
     */
    private PropertyId(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Create a PropertyId from separate namespace and path. Both validated. */
    public static PropertyId of(String namespace, String path) {
        if (!isValidNamespace(namespace)) {
            throw new IllegalArgumentException(
                "Invalid namespace '" + namespace + "': must match [a-z0-9_]+");
        }
        if (!isValidPath(path)) {
            throw new IllegalArgumentException(
                "Invalid id path '" + path + "': must match [a-z0-9._-]+");
        }
        return new PropertyId(namespace, path);
    }

    /**
     * Parse a full id string of the form {@code namespace:path}.
     *
     * @throws IllegalArgumentException if the string is not a namespace
     *         followed by a colon followed by a path
     */
    public static PropertyId parse(String id) {
        if (id == null) {
            throw new IllegalArgumentException("id cannot be null");
        }
        int idx = id.indexOf(':');
        // idx <= 0 rejects a missing colon (-1) and a leading colon, and the second test rejects a
        // trailing colon. Only the first colon splits, so "a:b:c" yields path "b:c", which then
        // fails the path pattern in of().
        if (idx <= 0 || idx == id.length() - 1) {
            throw new IllegalArgumentException(
                "Invalid id '" + id + "': must be in 'namespace:id' format");
        }
        return of(id.substring(0, idx), id.substring(idx + 1));
    }

    /** Returns true if the string is a valid {@code namespace:path} id. */
    public static boolean isValid(String id) {
        // Same split and checks as parse, but returns false instead of throwing. Keep the two in
        // step.
        if (id == null) return false;
        int idx = id.indexOf(':');
        if (idx <= 0 || idx == id.length() - 1) return false;
        return isValidNamespace(id.substring(0, idx))
            && isValidPath(id.substring(idx + 1));
    }

    public static boolean isValidNamespace(String namespace) {
        // matches() must cover the whole string, so the empty string fails the + pattern. Upper
        // case, spaces and ':' are rejected.
        return namespace != null && namespace.matches("[a-z0-9_]+");
    }

    public static boolean isValidPath(String path) {
        return path != null && path.matches("[a-z0-9._-]+");
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    /** Returns the full id as {@code namespace:id}. */
    public String getString() {
        return namespace + ":" + path;
    }

    @Override
    public String toString() {
        return getString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PropertyId other)) {
            return false;
        }
        // Safe without null checks because both fields are guaranteed non-null by of().
        return namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }
}
