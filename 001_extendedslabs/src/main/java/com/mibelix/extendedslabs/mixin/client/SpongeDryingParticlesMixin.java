/*
 * Replaces the client's water-evaporation particles for a block state that passes
 * ESBlockRules.hasRules and whose ESBlockRules.originalState is wet sponge. In that case it plays
 * ESRedstoneParticles.spongeClouds at the event position and cancels the vanilla handling.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.client.ESRedstoneParticles;
import com.mibelix.extendedslabs.util.ESBlockRules;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelEventHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelEventHandler.class)
public abstract class SpongeDryingParticlesMixin {
    @Shadow
    @Final
    private ClientLevel level;

    @Inject(method = "levelEvent", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$drying(int type, BlockPos pos, int data, CallbackInfo callback) {
        // Other event types and a data value of zero leave the vanilla handler untouched. Only a
        // nonzero value is decoded as a block state id.
        if (type != LevelEvent.PARTICLES_WATER_EVAPORATING || data == 0) return;
        BlockState state = Block.stateById(data);
        if (ESBlockRules.hasRules(state) && ESBlockRules.originalState(state).is(Blocks.WET_SPONGE)) {
            ESRedstoneParticles.spongeClouds(state, level, pos);
            // Injected at HEAD, so cancelling here prevents the vanilla evaporation effect from
            // also playing for the same event.
            callback.cancel();
        }
    }
}
