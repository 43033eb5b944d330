/*
 * Adjusts shared block-state behaviour for plants sitting on slabs and for blocks attached to
 * slabs. Survival and neighbour updates are answered against a substitute level view from
 * ESFlowerSlabs or ESSlabAttachments. Outline, collision and entity-inside shapes are all routed
 * through ESFlowerSlabs.shape, with the vanilla shape supplied lazily. Face sturdiness and the
 * large-collision flag are forced to true for the states those helpers accept, and are otherwise
 * left to vanilla.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESFlowerSlabs;
import com.mibelix.extendedslabs.util.ESSlabAttachments;
import com.mibelix.extendedslabs.util.ESSoulSandBlocks;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class FlowerSlabStateMixin {
    @WrapMethod(method = "canSurvive")
    private boolean extendedslabs$plantSupport(LevelReader level, BlockPos pos, Operation<Boolean> original) {
        LevelReader view = ESFlowerSlabs.survivalLevel((BlockState) (Object) this, level, pos);
        return view != null && original.call(view, pos);
    }

    @WrapMethod(method = "getShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;")
    private VoxelShape extendedslabs$plantShape(BlockGetter level, BlockPos pos, CollisionContext context,
                                                Operation<VoxelShape> original) {
        return ESFlowerSlabs.shape((BlockState) (Object) this, level, pos,
                () -> original.call(level, pos, context));
    }

    @WrapMethod(method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/phys/shapes/VoxelShape;")
    private VoxelShape extendedslabs$plantCollision(BlockGetter level, BlockPos pos, Operation<VoxelShape> original) {
        return ESFlowerSlabs.shape((BlockState) (Object) this, level, pos,
                () -> ESSoulSandBlocks.collision((BlockState) (Object) this, () -> original.call(level, pos)));
    }

    @WrapMethod(method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;")
    private VoxelShape extendedslabs$plantCollisionContext(BlockGetter level, BlockPos pos, CollisionContext context,
                                                           Operation<VoxelShape> original) {
        return ESFlowerSlabs.shape((BlockState) (Object) this, level, pos,
                () -> ESSoulSandBlocks.collision((BlockState) (Object) this, () -> original.call(level, pos, context)));
    }

    @WrapMethod(method = "updateShape")
    private BlockState extendedslabs$attachmentNeighbors(LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                                         Direction direction, BlockPos neighborPos,
                                                         BlockState neighborState, RandomSource random,
                                                         Operation<BlockState> original) {
        BlockState state = (BlockState) (Object) this;
        LevelReader view = ESSlabAttachments.includes(state) ? ESSlabAttachments.survivalLevel(state, level, pos)
                : level;
        return original.call(view, ticks, pos, direction, neighborPos,
                view == level ? neighborState : view.getBlockState(neighborPos), random);
    }

    @WrapMethod(method = "getEntityInsideCollisionShape")
    private VoxelShape extendedslabs$insideShape(BlockGetter level, BlockPos pos, Entity entity,
                                                 Operation<VoxelShape> original) {
        return ESFlowerSlabs.shape((BlockState) (Object) this, level, pos,
                () -> original.call(level, pos, entity));
    }

    @Inject(method = "isFaceSturdy(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;Lnet/minecraft/world/level/block/SupportType;)Z", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$placementSurface(BlockGetter level, BlockPos pos, Direction direction, SupportType type,
                                               CallbackInfoReturnable<Boolean> callback) {
        if (ESSlabAttachments.placementSupport((BlockState) (Object) this, direction)) {
            callback.setReturnValue(true);
        }
    }

    @Inject(method = "hasLargeCollisionShape", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$includeLoweredCollision(CallbackInfoReturnable<Boolean> callback) {
        if (ESFlowerSlabs.isPlant((BlockState) (Object) this)) {
            callback.setReturnValue(true);
        }
    }
}
