// Stand-in for Minecraft's net.minecraft.nbt.FloatTag (host class, not part of the mod).
package net.minecraft.nbt;

/** A float NBT value. */
public class FloatTag extends NumericTag {

    private FloatTag(float data) {
        super(data);
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }
}
