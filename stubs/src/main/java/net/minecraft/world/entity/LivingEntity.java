/** Stand-in for Minecraft's LivingEntity: only what extendedslabs calls. */
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY;

    public LivingEntity(Level level) { super(level); }

    public ItemStack getMainHandItem() { return mainHand; }

    public void setMainHandItem(ItemStack stack) { this.mainHand = stack; }

    /** Only a creative player has infinite materials. */
    public boolean hasInfiniteMaterials() { return false; }
}
