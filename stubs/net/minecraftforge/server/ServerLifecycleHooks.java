// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks (host class, not part of the mod).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Knows the running server. */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    /** The running server; null before it starts. */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** For the host: the server has started. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
