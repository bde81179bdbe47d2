// Stand-in for Minecraft's net.minecraft.world.entity.Entity (host class, not part of the mod).
package net.minecraft.world.entity;

/** Something in the world that can run commands. */
public abstract class Entity {
}
