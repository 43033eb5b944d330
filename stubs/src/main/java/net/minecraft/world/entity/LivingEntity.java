/** Stand-in for Minecraft's LivingEntity: only what extendedslabs calls. */
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY;
    private float health = 20.0F;

    public LivingEntity(Level level) { super(level); }

    public float getHealth() { return health; }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // This stub subtracts the full amount and returns true, with no armour, invulnerability or
        // death, unlike Minecraft's hurtServer.
        health -= amount;
        return true;
    }

    public ItemStack getMainHandItem() { return mainHand; }

    public void setMainHandItem(ItemStack stack) { this.mainHand = stack; }

    /** Only a creative player has infinite materials. */
    public boolean hasInfiniteMaterials() { return false; }
}
