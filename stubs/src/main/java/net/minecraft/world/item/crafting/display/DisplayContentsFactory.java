/** Stand-in for Minecraft's DisplayContentsFactory: only what extendedslabs calls. */
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface DisplayContentsFactory<T> {
    interface ForStacks<T> extends DisplayContentsFactory<T> {
        default T forStack(Item item) { return forStack(new ItemStack(item)); }

        T forStack(ItemStack stack);
    }
}
