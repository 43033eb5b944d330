/*
 * Widens SlabBlock.canBeReplaced so that a slab can also be replaced when ESMixedSlabs.canMix
 * accepts the placement.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.registry.ESMixedSlabs;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(SlabBlock.class)
public class SlabBlockMixin {

    @ModifyReturnValue(method = "canBeReplaced", at = @At("RETURN"))
    private boolean extendedslabs$allowMixedSlab(
        boolean original,
        BlockState state,
        BlockPlaceContext context
    ) {
        // canMix is only consulted when vanilla says no. This hook can add replaceable cases but
        // can never block a vanilla replacement.
        return original || ESMixedSlabs.canMix(state, context);
    }
}
