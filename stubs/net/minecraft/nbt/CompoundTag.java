// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (host class, not part of the mod).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** NBT values by key. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** getCompound: a new, unattached empty compound when the key is absent or not a compound. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** get: null when absent. */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** put: returns the value it replaced. */
    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    @Override
    public String m_7916_() {
        return tags.entrySet().stream()
                .map(e -> e.getKey() + ":" + e.getValue().m_7916_())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
