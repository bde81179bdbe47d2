// Stand-in for Forge's net.minecraftforge.eventbus.api.Event (host class, not part of the mod).
package net.minecraftforge.eventbus.api;

/** Something posted on an event bus; cancellable when its class, or one above it, is {@link Cancelable}. */
public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(getClass().getName() + " is not @Cancelable");
        }
        this.canceled = cancel;
    }
}
