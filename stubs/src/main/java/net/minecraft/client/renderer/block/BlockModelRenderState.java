/** Stand-in for Minecraft's BlockModelRenderState: the resolved model parts of one block, ready to submit. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;

public class BlockModelRenderState {
    List<BlockStateModelPart> modelParts = List.of();

    public List<BlockStateModelPart> modelParts() { return modelParts; }

    public void submit(PoseStack poses, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        collector.submitBlockModel(poses, modelParts, light, overlay, outlineColor);
    }
}
