// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (host class, not part of the mod).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/** A stack of items with an optional NBT tag. */
public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(0);

    private final int count;
    private CompoundTag tag;

    public ItemStack(int count) {
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || count <= 0;
    }

    /** getTag: null when the stack has none. */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            m_41751_(new CompoundTag());
        }
        return tag;
    }

    /** setTag */
    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }
}
