/*
 * After BlockModelResolver fills a render state, its model parts are replaced by clipped ones
 * whenever ESGlassBlocks.source finds a source for the block state. The parts are read through the
 * accessor interface and passed, together with the boxes ESGlassModels derives from them, to
 * ESGlassGeometry.clip. The result is then written back into the render state.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.client.ESGlassGeometry;
import com.mibelix.extendedslabs.client.ESGlassModels;
import com.mibelix.extendedslabs.registry.ESGlassBlocks;

import java.util.List;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockModelResolver.class)
public abstract class GlassBlockModelResolverMixin {
	@Inject(method = "update", at = @At("RETURN"))
	private void extendedslabs$clipItem(BlockModelRenderState renderState, BlockState state,
			BlockDisplayContext context, CallbackInfo ci) {
		// A state with no glass source keeps its resolved parts unchanged.
		if (ESGlassBlocks.source(state) == null) { return; }
		GlassBlockModelRenderStateAccessor accessor =
				(GlassBlockModelRenderStateAccessor) renderState;
		List<BlockStateModelPart> parts = accessor.extendedslabs$getModelParts();
		// A null part list is left as it is and never clipped.
		if (parts != null) {
			accessor.extendedslabs$setModelParts(ESGlassGeometry.clip(parts, ESGlassModels.boxes(parts)));
		}
	}
}
