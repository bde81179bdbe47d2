/*
 * Stores property values inside an ItemStack's NBT, in a compound under NBT_KEY whose entries are
 * keyed by PropertyId.getString() and encoded with PropertyValueCodec. Reads use m_41783_ and
 * treat a null tag as having no properties. set goes through m_41784_ and writes the compound back
 * to the tag and the tag back to the stack. No events are posted, unlike DefaultPropertyContainer.
 */
package Zenvedor.threxioncore.api.property;

import Zenvedor.threxioncore.api.PropertyId;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * ItemStack-backed property access.
 */
public final class ItemStackPropertyContainer implements MutablePropertyContainer {

    public static final String NBT_KEY = "ZenvedorProperties";

    /**
     * The stack is kept by reference, so set and remove act on the caller's stack itself.
     */
    private final ItemStack stack;

    public ItemStackPropertyContainer(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public boolean has(PropertyId id) {
        if (id == null) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128469_(NBT_KEY).m_128441_(id.getString());
    }

    @Override
    public Optional<PropertyValue> get(PropertyId id) {
        if (id == null) {
            return Optional.empty();
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return Optional.empty();
        }
        CompoundTag properties = tag.m_128469_(NBT_KEY);
        if (!properties.m_128441_(id.getString())) {
            return Optional.empty();
        }
        // A stored tag of a kind the codec does not handle decodes to null and is reported as
        // absent, even though has returns true for the same key.
        PropertyValue value = PropertyValueCodec.fromTag(properties.m_128423_(id.getString()));
        return value == null ? Optional.empty() : Optional.of(value);
    }

    @Override
    public PropertyValue getOrDefault(PropertyId id) {
        return get(id).orElse(PropertyValue.ofNumber(0.0));
    }

    @Override
    public void set(PropertyId id, PropertyValue value) {
        if (id == null || value == null) {
            return;
        }
        CompoundTag tag = stack.m_41784_();
        CompoundTag properties = tag.m_128469_(NBT_KEY);
        properties.m_128365_(id.getString(), PropertyValueCodec.toTag(value));
        // Writes the compound back under NBT_KEY and the tag back onto the stack, so the update is
        // stored whether or not the objects fetched above were already attached to it.
        tag.m_128365_(NBT_KEY, properties);
        stack.m_41751_(tag);
    }

    @Override
    public void remove(PropertyId id) {
        if (id == null) {
            return;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return;
        }
        CompoundTag properties = tag.m_128469_(NBT_KEY);
        // Only rewrites the tag when the key exists, so removing an absent property leaves the
        // stack's tag untouched.
        if (properties.m_128441_(id.getString())) {
            properties.m_128473_(id.getString());
            tag.m_128365_(NBT_KEY, properties);
            stack.m_41751_(tag);
        }
    }

    @Override
    public Set<PropertyId> getPropertyIds() {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return Set.of();
        }
        CompoundTag properties = tag.m_128469_(NBT_KEY);
        Set<PropertyId> ids = new HashSet<>();
        for (String key : properties.m_128431_()) {
            // Keys that PropertyId.isValid rejects are skipped rather than parsed, so stray
            // entries in the compound do not show up among the ids.
            if (PropertyId.isValid(key)) {
                ids.add(PropertyId.parse(key));
            }
        }
        // Returns an unmodifiable copy, so later changes to the stack are not reflected in it.
        return Set.copyOf(ids);
    }
}
