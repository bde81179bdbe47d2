// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist (host class, not part of the mod).
package net.minecraftforge.api.distmarker;

/** A side of the game. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
