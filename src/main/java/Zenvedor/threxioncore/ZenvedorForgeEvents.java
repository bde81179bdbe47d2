/*
 * Static handlers, found through the subscriber annotation, tie the engine into three server
 * events. Each time reload listeners are gathered, a new ZenvedorReloadListener instance is added.
 * Commands are registered when the dispatcher is built. Datapack sync sends data to clients
 * through NetworkManager.
 */
package Zenvedor.threxioncore;

import Zenvedor.threxioncore.command.ZenvedorCommand;
import Zenvedor.threxioncore.network.NetworkManager;
import Zenvedor.threxioncore.reload.ZenvedorReloadListener;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge game-bus subscribers for the Zenvedor engine: registers the
 * {@link ZenvedorReloadListener}, syncs data to players on datapack sync,
 * and registers commands.
 */
@Mod.EventBusSubscriber(modid = ZenvedorCore.MODID)
public class ZenvedorForgeEvents {

    @SubscribeEvent
    public static void onAddReloadListener(final AddReloadListenerEvent event) {
        event.addListener(new ZenvedorReloadListener());
    }

    @SubscribeEvent
    public static void onDatapackSync(final OnDatapackSyncEvent event) {
        // A non-null player means one player is joining and only that player is sent data. A null
        // player means datapacks were reloaded, so every player in the event's list is resent the
        // data.
        if (event.getPlayer() != null) {
            NetworkManager.syncToPlayer(event.getPlayer());
        } else {
            for (ServerPlayer player : event.getPlayers()) {
                NetworkManager.syncToPlayer(player);
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        ZenvedorCommand.register(event);
    }
}
