// Stand-in for Forge's net.minecraftforge.common.MinecraftForge (host class, not part of the mod).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holds the game bus. */
public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();
}
