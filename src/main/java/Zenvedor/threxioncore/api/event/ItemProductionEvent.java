package Zenvedor.threxioncore.api.event;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Fired when an item is produced.
 *
 * <p>Carries the produced stack, a cause string and an optional player. Not cancelable.
 */
public final class ItemProductionEvent extends ZenvedorEvent {

    private final ItemStack stack;
    private final String cause;
    private final ServerPlayer player;

    /**
     * Constructs an item-production event.
     *
     * @param stack  the produced stack
     * @param cause  what produced it ({@code "unknown"} if null)
     * @param player the player, or {@code null}
     */
    public ItemProductionEvent(ItemStack stack, String cause, @Nullable ServerPlayer player) {
        // The class has no @Cancelable annotation, so handlers can only observe the production.
        super("item_production");
        this.stack = stack;
        // A null cause becomes "unknown", so getCause never returns null.
        this.cause = cause == null ? "unknown" : cause;
        // player may be null. Handlers must check before use.
        this.player = player;
    }

    /**
     * Returns the produced stack.
     *
     * @return the stack
     */
    public ItemStack getStack() {
        return stack;
    }

    /**
     * Returns the cause.
     *
     * @return the cause
     */
    public String getCause() {
        return cause;
    }

    /**
     * Returns the player, or {@code null}.
     *
     * @return the player
     */
    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }
}
