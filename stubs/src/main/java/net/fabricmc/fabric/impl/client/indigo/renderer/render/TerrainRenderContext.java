/** Stand-in for Fabric Indigo's TerrainRenderContext: renders blocks of a chunk section through the model encoder. */
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.impl.renderer.VanillaModelEncoder;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainRenderContext extends AbstractBlockRenderContext {
    public TerrainRenderContext(BlockAndTintGetter blockView) { blockInfo.prepareForWorld(blockView); }

    /** The block's quads, the variant picked by the state's seed at pos, go to this context. */
    public void tessellateBlock(BlockState blockState, BlockPos blockPos, BakedModel model, PoseStack matrixStack) {
        blockInfo.prepareForBlock(blockState, blockPos);
        VanillaModelEncoder.emitBlockQuads(model, blockState, () -> RandomSource.create(blockState.getSeed(blockPos)), this, this::emit);
    }
}
