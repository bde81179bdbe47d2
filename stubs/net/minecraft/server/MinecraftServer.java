// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (host class, not part of the mod).
package net.minecraft.server;

import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

/** The running server and its players. */
public class MinecraftServer {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
