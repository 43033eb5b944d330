/*
 * Lets bubble columns accept blocks whose original state, as given by ESBlockRules, is soul sand
 * or a magma block. The outer mixin widens the Block identity checks in
 * BubbleColumnBlock.getColumnState and canSurvive. The inner Water mixin schedules a tick five
 * game ticks later for source water above such a block when the water is placed, when a neighbor
 * changes, or when the block below updates. That tick then rebuilds the column from the block
 * below.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESBlockRules;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BubbleColumnBlock.class)
public abstract class BubbleColumnMixin {
    @WrapOperation(
            method = {"getColumnState", "canSurvive"},
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/block/state/BlockState;is(Lnet/minecraft/world/level/block/Block;)Z"
            )
    )
    private static boolean extendedslabs$material(BlockState state, Block block, Operation<Boolean> original) {
        // True if the vanilla check passes. It is also true if the checked block is soul sand or
        // magma block and the state has rules whose original state is that block. Checks against
        // any other block keep vanilla results.
        return original.call(state, block)
                || (block == Blocks.SOUL_SAND || block == Blocks.MAGMA_BLOCK)
                && ESBlockRules.hasRules(state)
                && ESBlockRules.originalState(state).is(block);
    }

    /**
     * Extending Block lets the tick method below be declared with Block's signature on
     * LiquidBlock.
     */
    @Mixin(LiquidBlock.class)
    public static abstract class Water extends Block {
        protected Water(BlockBehaviour.Properties properties) {
            super(properties);
        }

        private static void extendedslabs$schedule(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos) {
            // Only source water (level 0) can start a column; flowing water and any other fluid
            // return at once.
            if (!state.is(Blocks.WATER) || state.getValue(LiquidBlock.LEVEL) != 0) {
                return;
            }

            // Only the block directly below decides whether a tick is scheduled.
            BlockState below = level.getBlockState(pos.below());
            if (!ESBlockRules.hasRules(below)) {
                return;
            }

            BlockState material = ESBlockRules.originalState(below);
            if (material.is(Blocks.SOUL_SAND) || material.is(Blocks.MAGMA_BLOCK)) {
                // The scheduled tick is for this water block and lands five game ticks later.
                ticks.scheduleTick(pos, state.getBlock(), 5);
            }
        }

        @Inject(method = "onPlace", at = @At("RETURN"))
        private void extendedslabs$activate(
                BlockState state, Level level, BlockPos pos, BlockState old, boolean moving, CallbackInfo ci
        ) {
            extendedslabs$schedule(state, level, level, pos);
        }

        @Inject(method = "neighborChanged", at = @At("RETURN"))
        private void extendedslabs$neighbor(
                BlockState state, Level level, BlockPos pos, Block block, Orientation orientation, boolean moving,
                CallbackInfo ci
        ) {
            extendedslabs$schedule(state, level, level, pos);
        }

        @Inject(method = "updateShape", at = @At("RETURN"))
        private void extendedslabs$changed(
                BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                BlockPos neighborPos, BlockState neighbor, RandomSource random, CallbackInfoReturnable<BlockState> cir
        ) {
            // Only an update from the block below is relevant, matching what the helper checks.
            if (direction == Direction.DOWN) {
                extendedslabs$schedule(state, level, ticks, pos);
            }
        }

        public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // The state is checked again because the block may have changed between scheduling and
            // this tick.
            if (state.is(Blocks.WATER) && state.getValue(LiquidBlock.LEVEL) == 0) {
                // The state below is passed in so the widened checks above decide what kind of
                // column forms.
                BubbleColumnBlock.updateColumn(level, pos, level.getBlockState(pos.below()));
            }
        }
    }
}
