// Stand-in for Minecraft's net.minecraft.server.packs.resources.PreparableReloadListener (host class, not part of the mod).
package net.minecraft.server.packs.resources;

/** Something the server runs on every datapack reload. */
public interface PreparableReloadListener {
}
