/*
 * Moves block entity renderers by the same slab offsets that the block model code uses. A mixin
 * adds a vertical offset and a horizontal vector to every BlockEntityRenderState. After base
 * extraction fills a state, both offsets are computed from the entity's block state, level and
 * position and stored on it. When the dispatcher calls a renderer's submit, the pose stack is
 * translated by the stored values and restored afterwards, so extraction must have run before
 * submission.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.client.ESSlabAttachmentModels;
import com.mibelix.extendedslabs.util.ESInnerSlabAttachments;
import com.mibelix.extendedslabs.util.ESSlabAttachments;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holder for the two nested mixins; the private constructor prevents instantiation.
 */
public final class SlabAttachmentRenderMixins {
	private SlabAttachmentRenderMixins() { }

	@Mixin(BlockEntityRenderState.class)
	public abstract static class SlabBlockEntityStateMixin implements ESSlabAttachmentModels.OffsetState {
		/**
		 * Vertical shift in blocks, taken from ESSlabAttachments; it stays 0 until extraction sets
		 * it.
		 */
		@Unique private float extendedslabs$offset;
		/**
		 * Starts at Vec3.ZERO, so a state that was never extracted is not shifted horizontally.
		 */
		@Unique private Vec3 extendedslabs$horizontalOffset = Vec3.ZERO;

		@Override public Vec3 extendedslabs$getHorizontalOffset() { return extendedslabs$horizontalOffset; }
		@Override public void extendedslabs$setHorizontalOffset(Vec3 offset) { extendedslabs$horizontalOffset = offset; }

		@Override public float extendedslabs$getOffset() { return extendedslabs$offset; }
		@Override public void extendedslabs$setOffset(float offset) { extendedslabs$offset = offset; }

		/**
		 * A block entity with no level gets zero for both offsets, since the offset helpers are
		 * only called with a level.
		 */
		@Inject(method = "extractBase", at = @At("RETURN"))
		private static void extendedslabs$copyOffset(BlockEntity entity, BlockEntityRenderState state,
				ModelFeatureRenderer.CrumblingOverlay overlay, CallbackInfo ci) {
			((ESSlabAttachmentModels.OffsetState) state).extendedslabs$setOffset(entity.getLevel() == null ? 0.0F :
					(float) ESSlabAttachments.offset(entity.getBlockState(), entity.getLevel(), entity.getBlockPos()));
			((ESSlabAttachmentModels.OffsetState) state).extendedslabs$setHorizontalOffset(entity.getLevel() == null ? Vec3.ZERO :
					ESInnerSlabAttachments.offset(entity.getBlockState(), entity.getLevel(), entity.getBlockPos()));
		}
	}

	@Mixin(BlockEntityRenderDispatcher.class)
	public abstract static class SlabBlockEntityRendererMixin {
		@WrapOperation(method = "submit",
				at = @At(value = "INVOKE",
						target = "Lnet/minecraft/client/renderer/blockentity/BlockEntityRenderer;submit(Lnet/minecraft/client/renderer/blockentity/state/BlockEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V"))
		private void extendedslabs$moveRenderer(BlockEntityRenderer<?, ?> renderer, BlockEntityRenderState state,
				PoseStack poses, SubmitNodeCollector output, CameraRenderState camera,
				Operation<Void> original) {
			// The push and the pop in finally confine the translation to this one renderer call,
			// even if it throws, so the next renderer starts from the untouched pose.
			poses.pushPose();
			try {
				Vec3 shift = ((ESSlabAttachmentModels.OffsetState) state).extendedslabs$getHorizontalOffset();
				// For example, an offset of -0.5 with a shift of (0.25, 0, 0) draws the renderer
				// half a block lower and a quarter block along +x.
				poses.translate(shift.x, ((ESSlabAttachmentModels.OffsetState) state).extendedslabs$getOffset(), shift.z);
				original.call(renderer, state, poses, output, camera);
			} finally {
				poses.popPose();
			}
		}
	}
}
