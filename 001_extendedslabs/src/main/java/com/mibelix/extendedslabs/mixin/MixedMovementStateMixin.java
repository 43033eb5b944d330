/*
 * Lets ESMixedMovement choose which block state a movement_affected_by predicate tests, in place
 * of the plain level lookup.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESMixedMovement;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.advancements.predicates.entity.MovementAffectedByPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** The block a movement_affected_by check tests is the half under the entity bound by withEntity. */
@Mixin(MovementAffectedByPredicate.class)
public abstract class MixedMovementStateMixin {
    @WrapOperation(method = "matches",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;"))
    private BlockState extendedslabs$halfState(ServerLevel level, BlockPos pos, Operation<BlockState> original) {
        // Vanilla's lookup still runs. Its state, with the level and position it was read from,
        // goes to predicateState, and matches then tests whatever state that returns.
        return ESMixedMovement.predicateState(level, pos, original.call(level, pos));
    }
}
