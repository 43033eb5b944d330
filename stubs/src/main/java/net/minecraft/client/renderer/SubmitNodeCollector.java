/** Stand-in for Minecraft's SubmitNodeCollector: receives what a renderer submits for drawing. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;

/**
 * Only these three; Minecraft's collector also submits models, items, text and particles.
 */
public interface SubmitNodeCollector {
    void submitMovingBlock(PoseStack poses, MovingBlockRenderState state, int outlineColor);

    void submitBreakingBlockModel(PoseStack poses, List<BlockStateModelPart> parts, int progress, boolean translucent);

    void submitBlockModel(PoseStack poses, List<BlockStateModelPart> parts, int light, int overlay, int outlineColor);
}
