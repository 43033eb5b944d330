/** Stand-in for Minecraft's BlockEntityRenderDispatcher: finds a block entity's renderer, extracts and submits. */
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    private Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = Map.of();

    /** The resource reload: a renderer for each registered provider. */
    public void onResourceManagerReload() { renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context()); }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity, S extends BlockEntityRenderState> BlockEntityRenderer<E, S> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E, S>) renderers.get(blockEntity.getType());
    }

    /** The block entity's render state, or null when its type has no renderer. */
    public <E extends BlockEntity, S extends BlockEntityRenderState> S tryExtractRenderState(E blockEntity, float partialTick,
            ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer<E, S> renderer = getRenderer(blockEntity);
        if (renderer == null) return null;
        S state = renderer.createRenderState();
        // The camera position is always Vec3.ZERO here, where Minecraft's dispatcher passes the
        // camera position it holds.
        renderer.extractRenderState(blockEntity, state, partialTick, Vec3.ZERO, breakProgress);
        return state;
    }

    @SuppressWarnings("unchecked")
    public <S extends BlockEntityRenderState> void submit(S state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        BlockEntityRenderer<?, S> renderer = (BlockEntityRenderer<?, S>) renderers.get(state.blockEntityType);
        if (renderer != null) renderer.submit(state, poses, collector, camera);
    }
}
