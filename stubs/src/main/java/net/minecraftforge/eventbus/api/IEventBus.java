/** Stand-in for Forge's IEventBus: only what extendedslabs calls. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    /** Posts the event to its listeners; true if a listener cancelled it. */
    boolean post(Event event);
}
