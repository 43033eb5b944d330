/*
 * Makes the movement-affected-by advancement predicate read mixed slabs the same way entity
 * movement does. The whole match runs inside ESMixedMovement.withEntity for the tested entity. The
 * support position it reads is corrected by ESMixedMovement.movementPos, matching
 * MixedMovementEntityMixin.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESMixedMovement;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.advancements.predicates.entity.MovementAffectedByPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(MovementAffectedByPredicate.class)
public abstract class MixedMovementPredicateMixin {
    @WrapMethod(method = "matches")
    private boolean extendedslabs$movementMaterial(Entity entity, ServerLevel level, Vec3 pos,
                                                   Operation<Boolean> original) {
        // withEntity brackets the entire evaluation, including the block lookup made inside it,
        // and the original result is returned through the supplier.
        return ESMixedMovement.withEntity(entity, () -> original.call(entity, level, pos));
    }

    @WrapOperation(method = "matches",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;getBlockPosBelowThatAffectsMyMovement()Lnet/minecraft/core/BlockPos;"))
    private BlockPos extendedslabs$slabMovementPos(Entity entity, Operation<BlockPos> original) {
        return ESMixedMovement.movementPos(entity, original.call(entity));
    }
}
