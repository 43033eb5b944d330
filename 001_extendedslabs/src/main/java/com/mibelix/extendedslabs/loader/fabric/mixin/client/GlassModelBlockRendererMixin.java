/*
 * Hooks vanilla ModelBlockRenderer so the mod's client helpers decide which quads a block model
 * yields and where it is drawn. Both getQuads wrappers pass the original lookup to a helper as a
 * per-face callback. The tesselateBlock wrapper may replace one draw with several calls to the
 * original, at positions that ESSnowyGrassModels.render supplies.
 */
package com.mibelix.extendedslabs.loader.fabric.mixin.client;

import com.mibelix.extendedslabs.client.ESGlassItemModels;
import com.mibelix.extendedslabs.client.ESSlabAttachmentModels;
import com.mibelix.extendedslabs.client.ESSnowyGrassModels;
import com.mibelix.extendedslabs.registry.ESGlassBlocks;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ModelBlockRenderer.class)
public abstract class GlassModelBlockRendererMixin {
	/**
	 * Covers both lighting paths, so attachment handling is the same with and without ambient
	 * occlusion. Level and pos come from the enclosing method's own arguments.
	 */
	@WrapOperation(method = {"tesselateWithAO", "tesselateWithoutAO"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/BakedModel;getQuads(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/util/RandomSource;)Ljava/util/List;"))
	private List<BakedQuad> extendedslabs$surfaceModels(BakedModel model, BlockState state, Direction side, RandomSource random, Operation<List<BakedQuad>> original, @Local(argsOnly = true) BlockAndTintGetter level, @Local(argsOnly = true) BlockPos pos) {
		// The callback ignores the caller's random and builds a fresh source from
		// ESSnowyGrassModels.seed(state, pos) on each call. Every face request for one block
		// therefore starts from the same random state.
		return ESSlabAttachmentModels.quads(state, side, level, pos, face -> original.call(model, state, face, RandomSource.create(ESSnowyGrassModels.seed(state, pos))));
	}

	@WrapMethod(method = "tesselateBlock(Lnet/minecraft/client/renderer/block/BlockAndTintGetter;Lnet/minecraft/client/resources/model/BakedModel;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/BlockPos;Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;ZLnet/minecraft/util/RandomSource;JI)V")
	private void extendedslabs$splitSnow(BlockAndTintGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack poses, VertexConsumer vertices, boolean checkSides, RandomSource random, long seed, int overlay, Operation<Void> original) {
		if (ESSnowyGrassModels.split(state, level, pos)) {
			// Each target position gets a full original draw with the same model and state.
			// checkSides is forced to false, so vanilla's neighbour-based face culling is skipped
			// for these draws.
			ESSnowyGrassModels.render(level, pos, poses, target -> original.call(level, model, state, target, poses, vertices, false, random, seed, overlay));
		} else {
			// Unsplit blocks pass through with their original arguments, including the caller's
			// checkSides.
			original.call(level, model, state, pos, poses, vertices, checkSides, random, seed, overlay);
		}
	}

	@WrapOperation(method = "renderModel", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/BakedModel;getQuads(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/util/RandomSource;)Ljava/util/List;"))
	private List<BakedQuad> extendedslabs$clipGlassBlockItem(BakedModel model, BlockState state, Direction side, RandomSource random, Operation<List<BakedQuad>> original) {
		// renderModel can receive a null state. Null states and states without an ESGlassBlocks
		// source keep the vanilla quads untouched.
		if (state == null || ESGlassBlocks.source(state) == null) {
			return original.call(model, state, side, random);
		}
		// Each face is fetched with a new source from the fixed seed 42, so the result does not
		// depend on the caller's random.
		return ESGlassItemModels.quads(side, face -> original.call(model, state, face, RandomSource.create(42L)));
	}
}
