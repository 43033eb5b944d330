/*
 * Draws a mixed slab block entity as up to two moving-block renders, one per non-air half, each a
 * Snapshot of the surrounding blocks. extractRenderState captures the halves, the breaking stages
 * and the crack parts. submit then draws each present half and, for any stage of zero or more, a
 * crack overlay from that half's clipped parts. The top half reuses the bottom's snapshot maps
 * when the bottom exists.
 */
package com.mibelix.extendedslabs.client;

import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ESMixedSlabRenderer
    implements BlockEntityRenderer<ESMixedSlabBlockEntity, ESMixedSlabRenderer.State> {

    public ESMixedSlabRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public ESMixedSlabRenderer.State createRenderState() {
        return new ESMixedSlabRenderer.State();
    }

    @Override
    public void extractRenderState(
        ESMixedSlabBlockEntity blockEntity,
        ESMixedSlabRenderer.State state,
        float tickProgress,
        Vec3 cameraPosition,
        ModelFeatureRenderer.CrumblingOverlay crumblingOverlay
    ) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, tickProgress, cameraPosition, crumblingOverlay);
        // Every field is reset first so nothing from an earlier extraction survives, for example
        // when the level is not a client level.
        state.bottom = null;
        state.top = null;
        state.bottomStage = -1;
        state.topStage = -1;
        state.bottomCracks = List.of();
        state.topCracks = List.of();

        // Outside a client level the state stays empty and submit draws nothing.
        if (!(blockEntity.getLevel() instanceof ClientLevel level)) {
            return;
        }

        state.bottom = extractHalf(level, blockEntity.getBlockPos(), blockEntity.bottom());
        // When the bottom snapshot exists, the top shares its captured maps instead of scanning
        // the neighbourhood again. With an air bottom, the top builds its own.
        state.top = state.bottom instanceof ESGlassModels.Snapshot snapshot
            ? snapshot.forSlab(blockEntity.top())
            : extractHalf(level, blockEntity.getBlockPos(), blockEntity.top());
        state.bottomStage = blockEntity.bottomBreaking();
        state.topStage = blockEntity.topBreaking();
        // A stage of -1 means not breaking, so crack parts are clipped only for halves actually
        // being broken.
        state.bottomCracks = state.bottomStage >= 0 ? collectParts(state.bottom) : List.of();
        state.topCracks = state.topStage >= 0 ? collectParts(state.top) : List.of();
    }

    private static MovingBlockRenderState extractHalf(
        ClientLevel level,
        BlockPos pos,
        BlockState state
    ) {
        return state.isAir() ? null : new ESGlassModels.Snapshot(level, pos, state);
    }

    @Override
    public void submit(ESMixedSlabRenderer.State state,
                       PoseStack poseStack,
                       SubmitNodeCollector collector,
                       CameraRenderState cameraState) {
        if (state.bottom != null) {
            collector.submitMovingBlock(poseStack, state.bottom, 0);
        }
        if (state.top != null) {
            collector.submitMovingBlock(poseStack, state.top, 0);
        }
        if (state.bottomStage >= 0) {
            // Cracks are drawn over the half's clipped parts.
            collector.submitBreakingBlockModel(poseStack, state.bottomCracks, state.bottomStage, translucent(state.bottomCracks));
        }
        if (state.topStage >= 0) {
            collector.submitBreakingBlockModel(poseStack, state.topCracks, state.topStage, translucent(state.topCracks));
        }
    }

    private static List<BlockStateModelPart> collectParts(MovingBlockRenderState half) {
        return ESGlassModels.breakingParts(half);
    }

    private static boolean translucent(
        List<BlockStateModelPart> parts
    ) {
        // Any part with the lowest materialFlags bit set marks the whole overlay translucent.
        return parts.stream().anyMatch(part -> (part.materialFlags() & 1) != 0);
    }

    /**
     * Null halves and a stage of -1 mean nothing to draw; the crack lists stay empty unless the
     * matching stage is zero or more.
     */
    public static class State extends BlockEntityRenderState {
        public MovingBlockRenderState bottom;
        public MovingBlockRenderState top;
        public int bottomStage = -1;
        public int topStage = -1;
        public List<BlockStateModelPart> bottomCracks = List.of();
        public List<BlockStateModelPart> topCracks = List.of();
    }
}
