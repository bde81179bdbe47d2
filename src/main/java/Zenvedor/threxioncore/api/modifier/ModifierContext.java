package Zenvedor.threxioncore.api.modifier;

import Zenvedor.threxioncore.api.property.PropertyAccess;

import java.util.Random;
import java.util.function.Predicate;

/**
 * The runtime information a modifier pipeline may need beyond the modifiers
 * and the base value, property access for internal references, a random
 * source for seeded randomness, and a condition facade. The core can execute
 * a pipeline with {@link #empty()}; add-ons supply richer contexts.
 */
public final class ModifierContext {

    private final PropertyAccess properties;
    private final Random random;
    private final Predicate<Modifier> condition;

    public ModifierContext(PropertyAccess properties, Random random,
                           Predicate<Modifier> condition) {
        // May be null, as in empty() and withRandom().
        this.properties = properties;
        // random() is never null. A missing source becomes a fresh unseeded Random, so rolls from
        // the pipeline are not reproducible.
        this.random = random == null ? new Random() : random;
        // May stay null. The pipeline then drops modifiers whose condition id is not registered.
        this.condition = condition;
    }

    /** Creates a context backed by the given property access (random source, no condition). */
    public static ModifierContext of(PropertyAccess properties) {
        return new ModifierContext(properties, null, null);
    }

    /** Creates a context that only carries a random source. */
    public static ModifierContext withRandom(Random random) {
        return new ModifierContext(null, random, null);
    }

    /** Creates an empty context. */
    public static ModifierContext empty() {
        return new ModifierContext(null, null, null);
    }

    public PropertyAccess properties() { return properties; }

    public Random random() { return random; }

    public Predicate<Modifier> condition() { return condition; }
}
