/*
 * Applies the same per-face attachment handling as the vanilla renderer hook to the getQuads calls
 * in Fabric's VanillaModelEncoder.emitBlockQuads. Level and position are read from Indigo's block
 * render info.
 */
package com.mibelix.extendedslabs.loader.fabric.mixin.client;

import com.mibelix.extendedslabs.client.ESSlabAttachmentModels;
import com.mibelix.extendedslabs.client.ESSnowyGrassModels;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.fabricmc.fabric.impl.client.indigo.renderer.render.BlockRenderInfo;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(targets = "net.fabricmc.fabric.impl.renderer.VanillaModelEncoder", remap = false)
public abstract class SlabIndigoModelMixin {
	@WrapOperation(method = "emitBlockQuads", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/BakedModel;getQuads(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/util/RandomSource;)Ljava/util/List;", remap = true))
	private static List<BakedQuad> extendedslabs$surfaceModels(BakedModel model, BlockState state, Direction side, RandomSource random, Operation<List<BakedQuad>> original, @Local(argsOnly = true) RenderContext context) {
		// SlabRenderContextAccessor is mixed into AbstractBlockRenderContext, so only contexts of
		// that type pass this check. Any other context has no level or position to offer and gets
		// unchanged quads.
		if (!(context instanceof SlabRenderContextAccessor)) {
			return original.call(model, state, side, random);
		}

		BlockRenderInfo info = ((SlabRenderContextAccessor) context).extendedslabs$blockInfo();
		// Each face request gets a fresh random seeded from the state and blockPos, matching the
		// seeding used in the vanilla renderer hook.
		return ESSlabAttachmentModels.quads(state, side, info.blockView, info.blockPos, face -> original.call(model, state, face, RandomSource.create(ESSnowyGrassModels.seed(state, info.blockPos))));
	}
}
