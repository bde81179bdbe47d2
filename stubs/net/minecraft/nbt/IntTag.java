// Stand-in for Minecraft's net.minecraft.nbt.IntTag (host class, not part of the mod).
package net.minecraft.nbt;

/** A int NBT value. */
public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /** valueOf */
    public static IntTag m_128679_(int value) {
        return new IntTag(value);
    }

    @Override
    protected Number value() {
        return data;
    }
}
