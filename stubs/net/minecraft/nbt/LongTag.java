// Stand-in for Minecraft's net.minecraft.nbt.LongTag (host class, not part of the mod).
package net.minecraft.nbt;

/** A long NBT value. */
public class LongTag extends NumericTag {

    private LongTag(long data) {
        super(data);
    }

    /** valueOf */
    public static LongTag m_128882_(long value) {
        return new LongTag(value);
    }
}
