// Stand-in for Forge's net.minecraftforge.fml.loading.FMLPaths (host class, not part of the mod).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** The game's folders, under the game dir the host sets. */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths path : values()) {
            path.absolute = gameDir.resolve(path.relative).toAbsolutePath().normalize();
        }
    }

    public Path get() {
        return absolute;
    }
}
