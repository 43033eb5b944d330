/*
 * When block shading is queried with an ESMixedSlabView as the level, the lighter's cache is
 * bypassed and the state's own shade brightness for that level and position is returned. Any other
 * level falls through to the normal cached lookup.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.util.ESMixedSlabView;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockModelLighter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockModelLighter.Cache.class)
public abstract class MixedShadeCacheMixin {
	@Inject(method = "getShadeBrightness", at = @At("HEAD"), cancellable = true)
	private void extendedslabs$halfShade(BlockState state, BlockAndTintGetter level, BlockPos pos,
			CallbackInfoReturnable<Float> cir) {
		// Setting the return value at HEAD cancels the method, so the cache body never runs for
		// such views.
		if (level instanceof ESMixedSlabView) {
			cir.setReturnValue(state.getShadeBrightness(level, pos));
		}
	}
}
