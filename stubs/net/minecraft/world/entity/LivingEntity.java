// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (host class, not part of the mod).
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

/** An entity with hands. */
public abstract class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.f_41583_;

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return mainHand;
    }

    /** For the host and the tests: puts a stack in the main hand. */
    public void setMainHandItem(ItemStack stack) {
        this.mainHand = stack;
    }
}
