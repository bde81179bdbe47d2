// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (host class, not part of the mod).
package net.minecraft.server.level;

/** The world a command source stands in. */
public class ServerLevel {
}
