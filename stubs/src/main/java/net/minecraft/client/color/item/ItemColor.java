/** Stand-in for Minecraft's ItemColor (Forge-era Minecraft): an item's tint per tint index. */
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
