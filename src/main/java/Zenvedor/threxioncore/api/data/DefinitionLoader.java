package Zenvedor.threxioncore.api.data;

import Zenvedor.threxioncore.api.PropertyId;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.Set;

/**
 * Loads a data-driven {@link Definition} from a JSON file on disk.
 *
 * @param <T> the concrete {@link Definition} type produced by this loader
 */
public interface DefinitionLoader<T extends Definition> {

    /** Type identifier this loader handles. */
    PropertyId getType();

    /**
     * Subdirectories this loader consumes.
     *
     * <p>Default: {@code ["definitions"]}. Loaders using other directories
     * override to declare their full set.</p>
     */
    default Set<String> getDirectories() {
        // Set.of is immutable, so callers cannot add to the returned set. Loaders reading other
        // folders must return their own set.
        return Set.of("definitions");
    }

    /**
     * Parse a JSON definition file into a {@link Definition}.
     *
     * @param file source file path (for diagnostics)
     * @param obj  the parsed JSON object
     * @return a {@link Definition} built from {@code obj}
     * @throws RuntimeException implementations may throw on malformed input
     */
    T load(Path file, JsonObject obj);

    /**
     * Validate the loaded {@link Definition}. May throw or warn depending
     * on the loader's configuration.
     *
     * @param definition the result of {@link #load(Path, JsonObject)}
     */
    void validate(T definition);
}
