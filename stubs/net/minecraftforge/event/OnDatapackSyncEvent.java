// Stand-in for Forge's net.minecraftforge.event.OnDatapackSyncEvent (host class, not part of the mod).
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

import java.util.List;

/** Posted when a player joins (that player) or after a datapack reload (no player). */
public class OnDatapackSyncEvent extends Event {
    private final List<ServerPlayer> players;
    private final ServerPlayer player;

    public OnDatapackSyncEvent(List<ServerPlayer> players, ServerPlayer player) {
        this.players = players;
        this.player = player;
    }

    /** The joining player; null on a reload. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
