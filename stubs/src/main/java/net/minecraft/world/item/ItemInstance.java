/** Stand-in for Minecraft's ItemInstance: only what extendedslabs calls. */
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;

public interface ItemInstance {
    /** The component's value, or null when absent. */
    <T> T get(DataComponentType<? extends T> type);
}
