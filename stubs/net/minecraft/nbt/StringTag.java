// Stand-in for Minecraft's net.minecraft.nbt.StringTag (host class, not part of the mod).
package net.minecraft.nbt;

/** A string NBT value. */
public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    /** valueOf */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public String m_7916_() {
        return data;
    }
}
