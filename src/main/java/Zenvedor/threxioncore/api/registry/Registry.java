package Zenvedor.threxioncore.api.registry;

import Zenvedor.threxioncore.api.PropertyId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * A small, thread-safe, ordered ID -> value map with PropertyId-aware helpers.
 * String IDs are validated before being parsed into PropertyIds.
 */
public class Registry<T> {
	/**
	 * LinkedHashMap keeps registration order, which entries(), values() and keys() expose. Every
	 * access goes through this instance's lock.
	 */
	private final Map<PropertyId, T> entries = new LinkedHashMap<>();

	/** Registers a value. Returns false if the ID already exists. */
	public synchronized boolean register(PropertyId id, T value) {
		Objects.requireNonNull(id, "id");
		Objects.requireNonNull(value, "value");
		// A duplicate ID is rejected rather than overwritten, so the first registration wins.
		if (this.entries.containsKey(id)) {
			return false;
		}
		this.entries.put(id, value);
		return true;
	}

	/** Registers by raw string; invalid IDs are rejected (returns false). */
	public synchronized boolean register(String id, T value) {
		// Validation comes first, so parse is only ever called on valid IDs.
		if (!PropertyId.isValid(id)) {
			return false;
		}
		return register(PropertyId.parse(id), value);
	}

	public synchronized Optional<T> get(PropertyId id) {
		return Optional.ofNullable(this.entries.get(id));
	}

	/** Nullable lookup. */
	public synchronized T getOrNull(PropertyId id) {
		return this.entries.get(id);
	}

	/** Fails fast when the entry is missing. */
	public synchronized T getOrThrow(PropertyId id) {
		T value = this.entries.get(id);
		// Null here can only mean the ID is absent, because register rejects null values.
		if (value == null) {
			throw new NoSuchElementException("Registry has no entry for " + id);
		}
		return value;
	}

	public synchronized Optional<T> get(String id) {
		if (!PropertyId.isValid(id)) {
			return Optional.empty();
		}
		return get(PropertyId.parse(id));
	}

	public synchronized boolean contains(PropertyId id) {
		// A null ID answers false instead of reaching the map.
		return id != null && this.entries.containsKey(id);
	}

	public synchronized boolean contains(String id) {
		return PropertyId.isValid(id) && contains(PropertyId.parse(id));
	}

	public synchronized boolean remove(PropertyId id) {
		return id != null && this.entries.remove(id) != null;
	}

	public synchronized boolean remove(String id) {
		return PropertyId.isValid(id) && remove(PropertyId.parse(id));
	}

	/** Returns an unmodifiable, ordered (registration order) view copy. */
	public synchronized Map<PropertyId, T> entries() {
		// The map is copied under the lock, so this snapshot stays fixed when the registry changes
		// later.
		return Collections.unmodifiableMap(new LinkedHashMap<>(this.entries));
	}

	public synchronized Collection<T> values() {
		// Like entries(), this is a copy taken under the lock. The same holds for keys().
		return Collections.unmodifiableCollection(new ArrayList<>(this.entries.values()));
	}

	public synchronized Set<PropertyId> keys() {
		return Collections.unmodifiableSet(new LinkedHashSet<>(this.entries.keySet()));
	}

	public synchronized int size() {
		return this.entries.size();
	}

	public synchronized boolean isEmpty() {
		return this.entries.isEmpty();
	}

	public synchronized void clear() {
		this.entries.clear();
	}
}
