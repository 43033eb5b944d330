/*
 * Makes qualifying block states fall under ESFallingBlocks, and gives soul-sand-like states their
 * outline shape for visuals and support. A fall is scheduled on placement and whenever a shape
 * update leaves a qualifying state, and the scheduled tick then carries it out. Survival checks
 * are forced to pass for falling states, so vanilla never removes them first.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESFallingBlocks;
import com.mibelix.extendedslabs.util.ESSoulSandBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class GranularBlockStateMixin {
    @Inject(method = "onPlace", at = @At("RETURN"))
    private void extendedslabs$scheduleFall(Level level, BlockPos pos, BlockState oldState,
                                            boolean movedByPiston, CallbackInfo callback) {
        ESFallingBlocks.schedule(level, pos);
    }

    @Inject(method = "updateShape", at = @At("RETURN"))
    private void extendedslabs$updateFall(LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                          Direction direction, BlockPos neighborPos, BlockState neighbor,
                                          RandomSource random, CallbackInfoReturnable<BlockState> callback) {
        // The state vanilla returned is checked instead of this one, because the update may
        // already have changed or removed the block. A qualifying state gets a tick 2 game ticks
        // later.
        BlockState state = callback.getReturnValue();
        if (ESFallingBlocks.applies(level, pos, state)) {
            ticks.scheduleTick(pos, state.getBlock(), 2);
        }
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$fall(ServerLevel level, BlockPos pos, RandomSource random,
                                    CallbackInfo callback) {
        // When ESFallingBlocks.tick handles the tick, vanilla's scheduled tick for this state is
        // skipped.
        if (ESFallingBlocks.tick(level, pos, (BlockState) (Object) this)) {
            callback.cancel();
        }
    }

    @Inject(method = "canSurvive", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$fallInsteadOfDetaching(LevelReader level, BlockPos pos,
                                                      CallbackInfoReturnable<Boolean> callback) {
        // States that fall always report survival here.
        if (ESFallingBlocks.applies((BlockState) (Object) this)) {
            callback.setReturnValue(true);
        }
    }

    @Inject(method = "getVisualShape", at = @At("RETURN"), cancellable = true)
    private void extendedslabs$soulVisual(BlockGetter level, BlockPos pos, CollisionContext context,
                                          CallbackInfoReturnable<VoxelShape> callback) {
        BlockState state = (BlockState) (Object) this;
        if (ESSoulSandBlocks.applies(state)) {
            callback.setReturnValue(state.getShape(level, pos, context));
        }
    }

    @Inject(method = "getBlockSupportShape", at = @At("RETURN"), cancellable = true)
    private void extendedslabs$soulSupport(BlockGetter level, BlockPos pos,
                                           CallbackInfoReturnable<VoxelShape> callback) {
        BlockState state = (BlockState) (Object) this;
        if (ESSoulSandBlocks.applies(state)) {
            callback.setReturnValue(state.getShape(level, pos));
        }
    }
}
