/*
 * Passes every value returned by Level.getBlockState, with the level and position, through
 * ESMaterialGrowth.view, which may return a different state; the hook covers all reads, not only
 * those during bonemeal growth.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESMaterialGrowth;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Level.class)
public abstract class GrowthViewMixin {
    @ModifyReturnValue(method = "getBlockState", at = @At("RETURN"))
    private BlockState extendedslabs$growthMaterial(BlockState original, BlockPos pos) {
        return ESMaterialGrowth.view((Level) (Object) this, pos, original);
    }
}
