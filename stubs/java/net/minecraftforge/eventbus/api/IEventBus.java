// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus (host not served): register listeners, post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its public static @SubscribeEvent methods, an instance its non-static ones. */
    void register(Object target);
    <T extends Event> void addListener(Consumer<T> consumer);
    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);
    /** @return true when the event was canceled */
    boolean post(Event event);
}
