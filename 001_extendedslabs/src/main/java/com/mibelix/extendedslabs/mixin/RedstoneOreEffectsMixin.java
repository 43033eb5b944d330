/*
 * Adds effects to every Block. Stepping on a block first applies the shared ESBlockRules step
 * rules, then activates redstone materials unless the entity is stepping carefully. After each
 * block's own client-side animateTick, ESRedstoneMaterials.animate adds its particle effects.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESBlockRules;
import com.mibelix.extendedslabs.util.ESRedstoneMaterials;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Block.class)
public abstract class RedstoneOreEffectsMixin {

    @Inject(method = "stepOn", at = @At("HEAD"))
    private void extendedslabs$stepOnOre(
        Level level,
        BlockPos position,
        BlockState state,
        Entity entity,
        CallbackInfo callback
    ) {
        // Runs at HEAD, so these rules apply before the block's own stepOn logic.
        ESBlockRules.stepOn(level, position, state, entity);
        // An entity that is stepping carefully, for example while crouching, triggers the shared
        // rules but not activation.
        if (!entity.isSteppingCarefully()) ESRedstoneMaterials.activate(level, position);
    }

    @Inject(method = "animateTick", at = @At("TAIL"))
    private void extendedslabs$oreParticles(
        BlockState state,
        Level level,
        BlockPos position,
        RandomSource randomSource,
        CallbackInfo callback
    ) {
        // At TAIL, these effects are added on top of whatever the block already animates.
        ESRedstoneMaterials.animate(state, level, position, randomSource);
    }
}
