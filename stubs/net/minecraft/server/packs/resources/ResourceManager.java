// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager (host class, not part of the mod).
package net.minecraft.server.packs.resources;

/** The datapack resources a reload reads. */
public interface ResourceManager {
}
