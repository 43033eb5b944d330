/*
 * Wraps block tessellation so each block model passes through the glass, snowy grass and slab
 * attachment wrappers before the original method runs. The draw position is shifted horizontally
 * by the inner slab attachment offset and vertically by the flower slab offset. Snow lowered by
 * exactly half a block is instead drawn as two halves.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.client.ESGlassModels;
import com.mibelix.extendedslabs.client.ESSlabAttachmentModels;
import com.mibelix.extendedslabs.client.ESSnowyGrassModels;
import com.mibelix.extendedslabs.util.ESFlowerSlabs;
import com.mibelix.extendedslabs.util.ESInnerSlabAttachments;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockQuadOutput;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ModelBlockRenderer.class)
public abstract class GlassModelBlockRendererMixin {
	@WrapMethod(method = "tesselateBlock")
	private void extendedslabs$clipGlass(BlockQuadOutput output, float x, float y, float z,
			BlockAndTintGetter level, BlockPos pos, BlockState state, BlockStateModel model,
			long seed, Operation<Void> original) {
		// The calls nest, so the glass wrapper is applied first, snowy grass wraps its result, and
		// the slab attachment wrapper is outermost.
		BlockStateModel wrapped = ESSlabAttachmentModels.wrap(
				ESSnowyGrassModels.wrap(
						ESGlassModels.wrap(model, level, pos, state),
						level, pos, state), level, pos, state);
		// The double offset is cast to float. The horizontal shift is added to x and z on both
		// branches below, but the vertical offset is added to y only on the normal branch.
		float offset = (float) ESFlowerSlabs.offset(state, level, pos);
		Vec3 shift = ESInnerSlabAttachments.offset(state, level, pos);
		x += (float) shift.x;
		z += (float) shift.z;
		// The float comparison is exact, so only an offset of exactly -0.5 takes the split path;
		// any other value draws the whole model at y + offset.
		if (state.is(Blocks.SNOW) && offset == -0.5F) {
			// Snow sunk half a block is drawn in two parts: the lower half in the block below, the upper half in place
			original.call(output, x, y - 1.0F, z, level, pos.below(), state,
					ESSnowyGrassModels.snowHalf(wrapped, false), seed);
			original.call(output, x, y, z, level, pos, state,
					ESSnowyGrassModels.snowHalf(wrapped, true), seed);
		} else {
			original.call(output, x, y + offset, z, level, pos, state, wrapped, seed);
		}
	}
}
