// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl (host class, not part of the mod).
package net.minecraft.server.network;

/** A player's connection to the server. */
public class ServerGamePacketListenerImpl {
}
