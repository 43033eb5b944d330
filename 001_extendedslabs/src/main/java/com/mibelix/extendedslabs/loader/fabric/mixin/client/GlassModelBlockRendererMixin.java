package com.mibelix.extendedslabs.loader.fabric.mixin.client;

import com.mibelix.extendedslabs.client.ESGlassItemModels;
import com.mibelix.extendedslabs.client.ESSlabAttachmentModels;
import com.mibelix.extendedslabs.client.ESSnowyGrassModels;
import com.mibelix.extendedslabs.registry.ESGlassBlocks;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_778;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Targets Minecraft's block model renderer directly; the Indigo renderer path is covered by
 * SlabIndigoModelMixin and SnowTerrainRenderMixin.
 */
@Mixin(class_778.class)
public abstract class GlassModelBlockRendererMixin {
	/**
	 * Applies to both the AO and non-AO paths so slab attachments look the same whichever lighting
	 * mode is used.
	 */
	@WrapOperation(method = {"tesselateWithAO", "tesselateWithoutAO"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/BakedModel;getQuads(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/util/RandomSource;)Ljava/util/List;"))
	private List<class_777> extendedslabs$surfaceModels(class_1087 model, class_2680 state, class_2350 side, class_5819 random, Operation<List<class_777>> original, @Local(argsOnly = true) class_1920 level, @Local(argsOnly = true) class_2338 pos) {
		// The incoming random is ignored: every face request gets a fresh random from the same
		// seed(state, pos), so the quads picked do not depend on how many faces were asked for
		// before.
		return ESSlabAttachmentModels.quads(state, side, level, pos, face -> original.call(model, state, face, class_5819.method_43049(ESSnowyGrassModels.seed(state, pos))));
	}

	/**
	 * Wraps the whole call so the normal single render can be replaced by several renders at other
	 * positions.
	 */
	@WrapMethod(method = "tesselateBlock")
	private void extendedslabs$splitSnow(class_1920 level, class_1087 model, class_2680 state, class_2338 pos, class_4587 poses, class_4588 vertices, boolean checkSides, class_5819 random, long seed, int overlay, Operation<Void> original) {
		if (ESSnowyGrassModels.split(state, level, pos)) {
			// Each target re-enters the original with checkSides forced to false, so no faces are
			// culled for these renders.
			ESSnowyGrassModels.render(level, pos, poses, target -> original.call(level, model, state, target, poses, vertices, false, random, seed, overlay));
		} else {
			original.call(level, model, state, pos, poses, vertices, checkSides, random, seed, overlay);
		}
	}

	/**
	 * Item-style model rendering, where state may be null.
	 */
	@WrapOperation(method = "renderModel", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/BakedModel;getQuads(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/util/RandomSource;)Ljava/util/List;"))
	private List<class_777> extendedslabs$clipGlassBlockItem(class_1087 model, class_2680 state, class_2350 side, class_5819 random, Operation<List<class_777>> original) {
		// Non-glass states and null states pass through untouched.
		if (state == null || ESGlassBlocks.source(state) == null) {
			return original.call(model, state, side, random);
		}
		// A fixed seed gives the same quads on every call, independent of the caller's random.
		return ESGlassItemModels.quads(side, face -> original.call(model, state, face, class_5819.method_43049(42L)));
	}
}
