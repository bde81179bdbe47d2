// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (host class, not part of the mod).
package net.minecraft.nbt;

/** A byte NBT value. */
public class ByteTag extends NumericTag {

    private ByteTag(byte data) {
        super(data);
    }

    /** valueOf */
    public static ByteTag m_128273_(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }
}
