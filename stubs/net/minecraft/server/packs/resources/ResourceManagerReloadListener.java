// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManagerReloadListener (host class, not part of the mod).
package net.minecraft.server.packs.resources;

/** A reload listener that does its work in one step. */
public interface ResourceManagerReloadListener extends PreparableReloadListener {

    /** onResourceManagerReload */
    void m_6213_(ResourceManager resourceManager);
}
