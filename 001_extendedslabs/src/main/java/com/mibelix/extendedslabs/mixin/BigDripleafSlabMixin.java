package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESFlowerSlabs;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.BigDripleafBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lets a big dripleaf sitting on a slab tilt at a height raised by the slab offset.
 */
@Mixin(BigDripleafBlock.class)
public abstract class BigDripleafSlabMixin {
    @WrapOperation(method = "entityInside", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/BigDripleafBlock;canEntityTilt(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/Entity;)Z"))
    private boolean extendedslabs$lowerTiltHeight(BlockPos pos, Entity entity, Operation<Boolean> original) {
        double offset = ESFlowerSlabs.offset(entity.level().getBlockState(pos), entity.level(), pos);
        // A zero offset leaves vanilla in charge. Otherwise the 0.6875 threshold moves with the
        // offset, so a leaf sunk by -0.5 gives 0.1875 above the block base.
        return offset == 0.0 ? original.call(pos, entity) : entity.onGround() && entity.getY() > pos.getY() + 0.6875 + offset;
    }
}
