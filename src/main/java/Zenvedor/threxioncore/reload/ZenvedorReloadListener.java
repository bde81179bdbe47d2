package Zenvedor.threxioncore.reload;

import Zenvedor.threxioncore.data.ZenvedorDataLoader;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

/**
 * Datapack reload listener: every reload of the server rebuilds the Zenvedor data through
 * {@link ZenvedorDataLoader}. Players are resynced afterwards by the datapack sync event.
 */
public class ZenvedorReloadListener implements ResourceManagerReloadListener {

    @Override
    public void m_6213_(ResourceManager resourceManager) {
        ZenvedorDataLoader.reload();
    }
}
