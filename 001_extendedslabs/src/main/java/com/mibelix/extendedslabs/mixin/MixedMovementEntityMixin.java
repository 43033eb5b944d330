/*
 * Adjusts entity movement for mixed slabs. Both support-position lookups are rerouted through
 * ESMixedMovement.movementPos. The speed-factor block lookup swaps in ESMixedMovement.material.
 * After each tick, a grounded server-side living entity compares its support position and material
 * with the previous tick and fires location-changed enchantment effects when only the material
 * changed on a mixed slab.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.util.ESMixedMovement;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class MixedMovementEntityMixin {
    /**
     * These three fields are per-entity memory of the last tracked tick's support position,
     * material and mixed flag. They are null and false until the first grounded server tick.
     */
    @Unique
    private BlockPos extendedslabs$lastPos;
    @Unique
    private Block extendedslabs$lastMaterial;
    @Unique
    private boolean extendedslabs$lastMixed;

    @WrapOperation(method = "getBlockSpeedFactor",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;"))
    private BlockState extendedslabs$halfSpeed(Level level, BlockPos pos, Operation<BlockState> original) {
        // The vanilla state is read first, and ESMixedMovement.material may swap it for one chosen
        // from the entity and position, so the speed factor follows that state's block.
        return ESMixedMovement.material((Entity) (Object) this, pos, original.call(level, pos));
    }

    @Inject(method = {"getBlockPosBelowThatAffectsMyMovement", "getOnPosLegacy"}, at = @At("RETURN"), cancellable = true)
    private void extendedslabs$actualSupport(CallbackInfoReturnable<BlockPos> cir) {
        // The vanilla result of both methods is corrected at return, so every caller of either
        // method sees the same adjusted support.
        cir.setReturnValue(ESMixedMovement.movementPos((Entity) (Object) this, cir.getReturnValue()));
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void extendedslabs$updateHalfEnchantments(CallbackInfo ci) {
        // Only server-side living entities on the ground are tracked. In every other case the
        // remembered fields keep their old values.
        if (!((Object) this instanceof LivingEntity entity) || !(entity.level() instanceof ServerLevel level)
                || !entity.onGround()) return;
        // The position uses the same movementPos correction as the injected getters. For example,
        // if the same position held stone last tick and oak now, and either tick was on a mixed
        // slab, the effects run.
        BlockPos pos = ESMixedMovement.movementPos(entity, entity.getBlockPosBelowThatAffectsMyMovement());
        BlockState state = level.getBlockState(pos);
        boolean mixed = state.getBlock() instanceof ESMixedSlabBlock;
        Block material = ESMixedMovement.material(entity, pos, state).getBlock();
        // Standing on the same mixed slab but over a different half counts as a location change.
        if (pos.equals(extendedslabs$lastPos) && material != extendedslabs$lastMaterial && (mixed || extendedslabs$lastMixed))
            EnchantmentHelper.runLocationChangedEffects(level, entity);
        // Stored with immutable() so a mutable position reused by the caller cannot change the
        // remembered one.
        extendedslabs$lastPos = pos.immutable();
        extendedslabs$lastMaterial = material;
        extendedslabs$lastMixed = mixed;
    }
}
