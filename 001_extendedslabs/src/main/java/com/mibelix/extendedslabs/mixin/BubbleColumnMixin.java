package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESBlockRules;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BubbleColumnBlock.class)
public abstract class BubbleColumnMixin {
    /**
     * Also accepts a state that has rules when its original state is one of the two blocks being
     * tested. Any other block argument keeps the vanilla answer.
     */
    @WrapOperation(
            method = {"getColumnState", "canSurvive"},
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/block/state/BlockState;is(Lnet/minecraft/world/level/block/Block;)Z"
            )
    )
    private static boolean extendedslabs$material(BlockState state, Block block, Operation<Boolean> original) {
        // hasRules is evaluated first, so originalState is only asked of states that have rules.
        return original.call(state, block)
                || (block == Blocks.f_50135_ || block == Blocks.f_50450_)
                && ESBlockRules.hasRules(state)
                && ESBlockRules.originalState(state).m_60713_(block);
    }

    @Mixin(LiquidBlock.class)
    public static abstract class Water extends Block {
        protected Water(BlockBehaviour.Properties properties) {
            super(properties);
        }

        /**
         * Returns early unless the state is that block with the property at 0 and the block below
         * has rules. The original state of the block below must also be one of the two column
         * blocks.
         */
        private static void extendedslabs$schedule(BlockState state, LevelAccessor level, BlockPos pos) {
            if (!state.m_60713_(Blocks.f_49990_) || state.m_61143_(LiquidBlock.f_54688_) != 0) {
                return;
            }

            BlockState below = level.m_8055_(pos.m_7495_());
            if (!ESBlockRules.hasRules(below)) {
                return;
            }

            BlockState material = ESBlockRules.originalState(below);
            if (material.m_60713_(Blocks.f_50135_) || material.m_60713_(Blocks.f_50450_)) {
                level.m_186460_(pos, state.m_60734_(), 5);
            }
        }

        /**
         * Runs at RETURN, after the vanilla placement handling has finished.
         */
        @Inject(method = "onPlace", at = @At("RETURN"))
        private void extendedslabs$activate(
                BlockState state, Level level, BlockPos pos, BlockState old, boolean moving, CallbackInfo ci
        ) {
            extendedslabs$schedule(state, level, pos);
        }

        @Inject(method = "neighborChanged", at = @At("RETURN"))
        private void extendedslabs$neighbor(
                BlockState state, Level level, BlockPos pos, Block block, BlockPos neighbor, boolean moving,
                CallbackInfo ci
        ) {
            extendedslabs$schedule(state, level, pos);
        }

        @Inject(method = "updateShape", at = @At("RETURN"))
        private void extendedslabs$changed(
                BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos,
                BlockPos neighborPos, CallbackInfoReturnable<BlockState> cir
        ) {
            // Only a change from below can alter the block underneath, so updates from other
            // directions are ignored.
            if (direction == Direction.DOWN) {
                extendedslabs$schedule(state, level, pos);
            }
        }

        /**
         * Repeats the check from schedule, since the state may have changed between scheduling and
         * this call.
         */
        public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            if (state.m_60713_(Blocks.f_49990_) && state.m_61143_(LiquidBlock.f_54688_) == 0) {
                BubbleColumnBlock.m_152707_(level, pos, level.m_8055_(pos.m_7495_()));
            }
        }
    }
}
