// Stand-in for Minecraft's net.minecraft.nbt.IntTag (host class, not part of the mod).
package net.minecraft.nbt;

/** An int NBT value. */
public class IntTag extends NumericTag {

    private IntTag(int data) {
        super(data);
    }

    /** valueOf */
    public static IntTag m_128679_(int value) {
        return new IntTag(value);
    }
}
