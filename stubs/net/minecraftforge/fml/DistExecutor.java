// Stand-in for Forge's net.minecraftforge.fml.DistExecutor (host class, not part of the mod).
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;

import java.util.function.Supplier;

/** Runs code only on one side of the game. */
public class DistExecutor {
    /** The stand-in host plays a single-player game, so it is the client. */
    private static final Dist SIDE = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == SIDE) {
            toRun.get().run();
        }
    }
}
