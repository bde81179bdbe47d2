/*
 * Keeps property values in an insertion-ordered map in memory and reports access through the Forge
 * event bus. Reads through get, and through getOrDefault, getOr and getNumber, which all call it,
 * post a PropertyReadEvent before the lookup. set posts a PropertyWriteEvent before storing.
 * modify applies a Modifier to a stored numeric value, lets a PropertyModifyEvent listener cancel
 * or change the result, then posts a write event and stores the value. has, remove,
 * getPropertyIds, asMap, size and isEmpty touch the map directly and post nothing.
 */
package Zenvedor.threxioncore.api.property;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.event.PropertyModifyEvent;
import Zenvedor.threxioncore.api.event.PropertyReadEvent;
import Zenvedor.threxioncore.api.event.PropertyWriteEvent;
import Zenvedor.threxioncore.api.modifier.Modifier;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraftforge.common.MinecraftForge;

/** Default in-memory property container that posts read, write and modify events. */
public class DefaultPropertyContainer implements MutablePropertyContainer {
    /**
     * LinkedHashMap keeps insertion order, so getPropertyIds and asMap iterate in the order keys
     * were first set, and replacing a value keeps its place.
     */
    private final Map<PropertyId, PropertyValue> values = new LinkedHashMap<>();

    @Override
    public Optional<PropertyValue> get(PropertyId id) {
        if (id == null) return Optional.empty();
        MinecraftForge.EVENT_BUS.post(new PropertyReadEvent(this, id));
        return Optional.ofNullable(values.get(id));
    }

    @Override
    public PropertyValue getOrDefault(PropertyId id) {
        return get(id).orElse(PropertyValue.ofNumber(0.0));
    }

    public PropertyValue getOr(PropertyId id, PropertyValue defaultValue) {
        Optional<PropertyValue> v = get(id);
        return v.orElse(defaultValue == null ? PropertyValue.ofNumber(0.0) : defaultValue);
    }

    public double getNumber(PropertyId id, double defaultValue) {
        Optional<PropertyValue> v = get(id);
        // A missing or non-numeric value yields defaultValue; the isNumeric check keeps asDouble
        // from throwing on BOOLEAN or STRING values.
        return v.isPresent() && v.get().isNumeric() ? v.get().asDouble() : defaultValue;
    }

    @Override
    public void set(PropertyId id, PropertyValue value) {
        if (id == null || value == null) return;
        MinecraftForge.EVENT_BUS.post(new PropertyWriteEvent(this, id, value));
        values.put(id, value);
    }

    @Override
    public boolean has(PropertyId id) {
        return id != null && values.containsKey(id);
    }

    @Override
    public void remove(PropertyId id) {
        if (id != null) values.remove(id);
    }

    public boolean modify(PropertyId id, Modifier modifier) {
        // Reads the map directly, so no read event fires. The call returns false without posting
        // anything when the value is absent or non-numeric, or when the modifier is null or
        // disabled.
        PropertyValue current = values.get(id);
        if (current == null || !current.isNumeric() || modifier == null || !modifier.isEnabled()) return false;
        double base = current.asDouble();
        double result = modifier.compute(base);
        PropertyModifyEvent event = new PropertyModifyEvent(this, id, modifier, base, result);
        // post returns true when a listener cancelled the event, which leaves the stored value
        // unchanged. Otherwise the event's computed value, which a listener may have replaced, is
        // written. withNumber rounds it for INT values, so a base of 3 with a result of 4.6 stores
        // 5.
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        PropertyValue written = current.withNumber(event.getComputedValue());
        MinecraftForge.EVENT_BUS.post(new PropertyWriteEvent(this, id, written));
        values.put(id, written);
        return true;
    }

    @Override
    public Set<PropertyId> getPropertyIds() {
        return Set.copyOf(values.keySet());
    }

    /**
     * Read-only view backed by the live map, so later set calls show through, unlike the copy that
     * getPropertyIds returns.
     */
    public Map<PropertyId, PropertyValue> asMap() {
        return Collections.unmodifiableMap(values);
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }
}
