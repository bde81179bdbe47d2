package Zenvedor.threxioncore.api.modifier;

import Zenvedor.threxioncore.api.PropertyId;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Registry of {@link Condition} implementations, keyed by string id. Add-ons
 * register conditions statically: {@code ConditionRegistry.register("slot:noon", ...)}.
 * A modifier declares the id on {@link Modifier#getCondition()}; it is resolved
 * only when the modifiers are applied, so modifiers can reference conditions
 * registered later.
 */
public final class ConditionRegistry {

    /**
     * LinkedHashMap keeps registration order, which the entries() snapshot preserves.
     */
    private static final Map<String, Condition> CONDITIONS = new LinkedHashMap<>();

    private ConditionRegistry() {}

    /**
     * A null PropertyId is passed on as a null string key.
     */
    public static synchronized boolean register(PropertyId key, Condition condition) {
        return register(key == null ? null : key.getString(), condition);
    }

    public static synchronized boolean register(String key, Condition condition) {
        // A null condition throws before the key is checked.
        Objects.requireNonNull(condition, "condition");
        if (!PropertyId.isValid(key)) return false;
        // The first registration wins. A duplicate id is refused and the existing condition is
        // kept.
        if (CONDITIONS.containsKey(key)) return false;
        CONDITIONS.put(key, condition);
        return true;
    }

    public static synchronized Optional<Condition> get(PropertyId key) {
        return Optional.ofNullable(key == null ? null : CONDITIONS.get(key.getString()));
    }

    public static synchronized Condition getOrNull(String key) {
        return key == null ? null : CONDITIONS.get(key);
    }

    public static synchronized boolean contains(String key) {
        return key != null && CONDITIONS.containsKey(key);
    }

    public static synchronized Map<String, Condition> entries() {
        // Copies under the lock, so callers iterate a snapshot that later registrations cannot
        // change.
        return Collections.unmodifiableMap(new LinkedHashMap<>(CONDITIONS));
    }
}
