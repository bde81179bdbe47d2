// Stand-in for Minecraft's net.minecraft.nbt.Tag (host class, not part of the mod).
package net.minecraft.nbt;

/** An NBT value. */
public interface Tag {

    /** getAsString */
    String m_7916_();
}
