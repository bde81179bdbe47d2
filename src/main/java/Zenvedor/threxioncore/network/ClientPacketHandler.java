/*
 * Applies a received sync packet on the client by replacing the whole definition cache with the
 * packet's list.
 */
package Zenvedor.threxioncore.network;

/**
 * 客户端数据包处理器
 */
public final class ClientPacketHandler {

    private ClientPacketHandler() {
    }

    /** 处理 SyncDataPacket，更新客户端缓存 */
    public static void handleSyncData(SyncDataPacket packet) {
        ClientDataCache.INSTANCE.replace(packet.getDefinitions());
    }
}
