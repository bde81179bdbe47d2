// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag (host class, not part of the mod).
package net.minecraft.nbt;

/** A double NBT value. */
public class DoubleTag extends NumericTag {

    private DoubleTag(double data) {
        super(data);
    }

    /** valueOf */
    public static DoubleTag m_128500_(double value) {
        return new DoubleTag(value);
    }
}
