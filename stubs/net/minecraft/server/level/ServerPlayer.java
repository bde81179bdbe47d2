// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (host class, not part of the mod).
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/** A player on the server. */
public class ServerPlayer extends Player {
    /** connection: null while the player is not connected. */
    public ServerGamePacketListenerImpl f_8906_;
}
