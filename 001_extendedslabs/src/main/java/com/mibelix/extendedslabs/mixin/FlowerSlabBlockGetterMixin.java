/*
 * Passes each block ray trace result through ESFlowerSlabs.clip, which may replace vanilla's hit
 * to account for lowered plants.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESFlowerSlabs;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(BlockGetter.class)
public interface FlowerSlabBlockGetterMixin {
    /**
     * The getter itself is passed along, so the replacement reads from the same world or view.
     */
    @ModifyReturnValue(method = "clip", at = @At("RETURN"))
    private BlockHitResult extendedslabs$pickLoweredFlowers(BlockHitResult original, ClipContext context) {
        return ESFlowerSlabs.clip((BlockGetter) this, context, original);
    }
}
