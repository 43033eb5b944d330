/** Stand-in for Minecraft's EnchantmentHelper: only what extendedslabs calls. */
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** No enchantments exist in the stand-in, so there is no effect to run. */
    public static void runLocationChangedEffects(ServerLevel level, LivingEntity entity) {}
}
