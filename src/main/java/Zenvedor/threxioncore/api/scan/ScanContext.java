package Zenvedor.threxioncore.api.scan;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * What a scan looks at: its subject (an item stack, a {@code Definition}, ...) and named values
 * such as the level it was started in.
 */
public final class ScanContext {

    private final Object subject;
    private final Map<String, Object> values = new HashMap<>();

    public ScanContext(Object subject) {
        this.subject = subject;
    }

    /** Adds a named value and returns this context for chaining. */
    public ScanContext with(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Optional<Object> getSubject() {
        return Optional.ofNullable(subject);
    }
}
