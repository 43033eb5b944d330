/*
 * Splits snowy grass rendering in Indigo's terrain path the same way the vanilla tesselateBlock
 * hook does, using the block view read through SlabRenderContextAccessor.
 */
package com.mibelix.extendedslabs.loader.fabric.mixin.client;

import com.mibelix.extendedslabs.client.ESSnowyGrassModels;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainRenderContext", remap = false)
public abstract class SnowTerrainRenderMixin {
	@WrapMethod(method = "tessellateBlock")
	private void extendedslabs$splitSnow(BlockState state, BlockPos pos, BakedModel model, PoseStack poses, Operation<Void> original) {
		// The cast relies on this context being an AbstractBlockRenderContext, which carries the
		// accessor. blockView is checked for null before it is used.
		BlockAndTintGetter level = ((SlabRenderContextAccessor) this).extendedslabs$blockInfo().blockView;
		if (level != null && ESSnowyGrassModels.split(state, level, pos)) {
			ESSnowyGrassModels.render(level, pos, poses, target -> original.call(state, target, model, poses));
			// Returning here skips the plain call below, so only the positions that render
			// supplies are drawn.
			return;
		}

		original.call(state, pos, model, poses);
	}
}
