/*
 * Lets a slab item placed into an existing slab produce one combined mixed slab block.
 * getPlacementState is intercepted first to choose the mixed state. placeBlock then writes it and
 * stores in its block entity which two slabs it holds, so both hooks must agree through
 * ESMixedSlabs.canMix and pair.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public abstract class BlockItemMixin {
    @Shadow
    protected abstract boolean canPlace(BlockPlaceContext context, BlockState state);

    @Inject(method = "getPlacementState", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$chooseMixedSlab(BlockPlaceContext context, CallbackInfoReturnable<BlockState> callback) {
        BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
        if (!ESMixedSlabs.canMix(existing, context)) {
            return;
        }
        BlockState mixed = ESMixedSlabs.state(ESMixedSlabs.pair(existing, context));
        callback.setReturnValue(canPlace(context, mixed) ? mixed : null);
    }

    @Inject(method = "placeBlock", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$placeMixedSlab(BlockPlaceContext context, BlockState state,
                                              CallbackInfoReturnable<Boolean> callback) {
        // Only handle regular slab items that are being turned into a mixed slab
        if (context.getItemInHand().is(ESMixedSlabs.ITEM.get())
                || !state.is(ESMixedSlabs.BLOCK.get())) {
            return;
        }

        Level level = context.getLevel();
        BlockState existing = level.getBlockState(context.getClickedPos());
        // The clicked block is read again because the mixed state alone carries no slab pair. If
        // mixing is no longer possible, failure is reported rather than letting vanilla place the
        // mixed block without a pair.
        if (!ESMixedSlabs.canMix(existing, context)) {
            callback.setReturnValue(false);
            return;
        }

        // The pair must be built before setBlock overwrites the existing slab it is read from.
        ESMixedSlabs.SlabPair pair = ESMixedSlabs.pair(existing, context);
        if (!level.setBlock(context.getClickedPos(), state, Block.UPDATE_ALL_IMMEDIATE)) {
            callback.setReturnValue(false);
            return;
        }

        if (level.getBlockEntity(context.getClickedPos()) instanceof ESMixedSlabBlockEntity mixed) {
            mixed.setSlabs(pair);
            callback.setReturnValue(true);
        } else {
            // Restore the original slab when the block entity is missing
            level.setBlock(context.getClickedPos(), existing, Block.UPDATE_ALL_IMMEDIATE);
            callback.setReturnValue(false);
        }
    }
}
