/*
 * Sets up the single Forge channel that pushes definitions to clients, and sends a SyncDataPacket
 * to one player or to all players. register() must run before any sync call, because until then
 * CHANNEL is null and both sync methods return without sending. Each send builds a fresh packet
 * from the current registry. Sending is skipped when network_sync is off in the config.
 */
package Zenvedor.threxioncore.network;

import Zenvedor.threxioncore.ZenvedorConstants;
import Zenvedor.threxioncore.ZenvedorCore;
import Zenvedor.threxioncore.config.ZenvedorConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 网络管理器 - 管理 SimpleChannel 的注册与同步
 */
public final class NetworkManager {

    private static SimpleChannel CHANNEL;
    /**
     * Incremented for each registered message, so SyncDataPacket takes index 0 on the first
     * register().
     */
    private static int nextId = 0;

    private NetworkManager() {
    }

    /** 注册 SimpleChannel 与消息 */
    public static void register() {
        // The server and client version strings must be equal.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                ResourceLocation.fromNamespaceAndPath("threxioncore", "main"),
                () -> ZenvedorConstants.NETWORK_PROTOCOL_VERSION,
                version -> ZenvedorConstants.NETWORK_PROTOCOL_VERSION.equals(version),
                version -> ZenvedorConstants.NETWORK_PROTOCOL_VERSION.equals(version));

        // The message is play-to-client only. The SyncDataPacket(FriendlyByteBuf) constructor acts
        // as its decoder, and SyncDataPacket::handle processes it on receipt.
        CHANNEL.messageBuilder(SyncDataPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncDataPacket::encode)
                .decoder(SyncDataPacket::new)
                .consumerMainThread(SyncDataPacket::handle)
                .add();

        ZenvedorCore.LOGGER.info("[threxioncore] Network channel registered");
    }

    public static SimpleChannel channel() {
        return CHANNEL;
    }

    /** 向指定玩家发送同步数据 */
    public static void syncToPlayer(ServerPlayer player) {
        // Nothing is sent to a null player or to a player whose f_8906_ is null.
        if (CHANNEL == null || player == null || player.f_8906_ == null) {
            return;
        }
        if (!isSyncEnabled()) {
            return;
        }
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncDataPacket());
    }

    /** 向所有在线玩家发送同步数据 */
    public static void syncToAll() {
        if (CHANNEL == null) {
            return;
        }
        if (!isSyncEnabled()) {
            return;
        }
        // Without a running server there is no one to send to, so the call returns.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncDataPacket());
    }

    /**
     * A missing config counts as sync enabled; otherwise the result follows network_sync, which
     * defaults to true.
     */
    private static boolean isSyncEnabled() {
        ZenvedorConfig config = ZenvedorConfig.get();
        return config == null || config.isNetworkSync();
    }
}
