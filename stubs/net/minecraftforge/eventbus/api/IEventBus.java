// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus (host class, not part of the mod).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** An event bus: listeners hear the events of their type and its subclasses. */
public interface IEventBus {

    /** A Class: its static {@link SubscribeEvent} methods; an object: its instance ones. */
    void register(Object target);

    /** A listener whose event type is read from the consumer's generic type. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Runs the listeners; true when one of them cancelled the event. */
    boolean post(Event event);
}
