// Stand-in for Forge's IEventBus: listeners are registered by annotation or as consumers, events are posted to them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Returns true when a listener cancelled the event. */
    boolean post(Event event);
}
