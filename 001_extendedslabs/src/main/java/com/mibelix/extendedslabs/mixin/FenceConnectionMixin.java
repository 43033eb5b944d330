/*
 * Makes fences treat every other fence as connectable, keeping vanilla's own answer when it is
 * already true.
 */
package com.mibelix.extendedslabs.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(FenceBlock.class)
public abstract class FenceConnectionMixin {
    @ModifyReturnValue(method = "isSameFence", at = @At("RETURN"))
    private boolean extendedslabs$connectAllFences(boolean original, BlockState state) {
        // A state passes if its block is a FenceBlock or if it carries the fences tag, so tagged
        // blocks that are not FenceBlock join too.
        return original
                || state.getBlock() instanceof FenceBlock
                || state.is(BlockTags.FENCES);
    }
}
