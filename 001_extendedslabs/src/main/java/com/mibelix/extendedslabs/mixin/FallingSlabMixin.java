/*
 * Routes four points of a falling block's life through ESFallingBlocks: the state left where it
 * starts to fall, a possible merge where it lands, the state it places on landing, and the item
 * tick spawns instead. Each hook passes vanilla's value in and uses what comes back.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESFallingBlocks;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands a falling block's removal, merge, landing and drop on to ESFallingBlocks. */
@Mixin(FallingBlockEntity.class)
public abstract class FallingSlabMixin {
    /**
     * fall is static, so this wrapper is static too and gets no entity. The state vanilla would
     * write at the starting position goes through removal, and the returned state is written with
     * vanilla's flags.
     */
    @WrapOperation(method = "fall", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"))
    private static boolean extendedslabs$removal(Level level, BlockPos pos, BlockState state, int flags, Operation<Boolean> original) {
        return original.call(level, pos, ESFallingBlocks.removal(level, pos, state), flags);
    }

    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/item/FallingBlockEntity;discard()V"), cancellable = true)
    private void extendedslabs$merge(CallbackInfo callback) {
        // Runs just before each discard call in tick. When mergeLanding returns true, cancelling
        // returns from tick there, so that discard and the rest of the pass are skipped.
        if (ESFallingBlocks.mergeLanding((FallingBlockEntity) (Object) this)) callback.cancel();
    }

    @WrapOperation(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"))
    private boolean extendedslabs$landing(Level level, BlockPos pos, BlockState state, int flags, Operation<Boolean> original) {
        // The state the entity would place where it lands goes through landing first. Position and
        // flags stay vanilla's.
        return original.call(level, pos, ESFallingBlocks.landing(level, pos, state), flags);
    }

    @WrapOperation(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/item/FallingBlockEntity;spawnAtLocation(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/ItemLike;)Lnet/minecraft/world/entity/item/ItemEntity;"))
    private ItemEntity extendedslabs$drop(FallingBlockEntity entity, ServerLevel level, ItemLike item, Operation<ItemEntity> original) {
        // For states that applies accepts, vanilla's item is ignored and drop(state) is spawned
        // through the same method. Other states spawn vanilla's item unchanged.
        return ESFallingBlocks.applies(entity.getBlockState()) ? entity.spawnAtLocation(level, ESFallingBlocks.drop(entity.getBlockState())) : original.call(entity, level, item);
    }
}
