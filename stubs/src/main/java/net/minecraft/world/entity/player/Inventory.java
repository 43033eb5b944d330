/** Stand-in for Minecraft's Inventory: the 36 main slots and the selected one. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < 36; i++) items.add(ItemStack.EMPTY);
    }

    public ItemStack getSelectedItem() { return items.get(selected); }

    /** Puts the picked stack into the selected hotbar slot. */
    public void setPickedItem(ItemStack stack) { items.set(selected, stack); }
}
