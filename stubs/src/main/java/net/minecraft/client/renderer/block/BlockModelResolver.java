/** Stand-in for Minecraft's BlockModelResolver: fills a render state with a block state's model parts. */
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    private final ModelManager modelManager;

    public BlockModelResolver(ModelManager modelManager) { this.modelManager = modelManager; }

    /** Outside the world the variant is picked with the fixed seed 42. */
    public void update(BlockModelRenderState renderState, BlockState state, BlockDisplayContext context) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        modelManager.getBlockStateModelSet().get(state).collectParts(RandomSource.create(42L), parts);
        renderState.modelParts = parts;
    }
}
