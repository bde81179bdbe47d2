// Stand-in for Forge's net.minecraftforge.fml.ModList (host class, not part of the mod).
package net.minecraftforge.fml;

import java.util.List;

/** The mods the host loaded; null before loading. */
public class ModList {
    private static ModList instance;

    private final List<String> modIds;

    private ModList(List<String> modIds) {
        this.modIds = modIds;
    }

    /** For the host and the tests: sets the loaded mods. */
    public static ModList of(String... modIds) {
        instance = new ModList(List.of(modIds));
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
