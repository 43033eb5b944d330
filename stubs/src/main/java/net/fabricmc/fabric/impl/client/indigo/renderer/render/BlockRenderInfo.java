/** Stand-in for Fabric Indigo's BlockRenderInfo: the block view, state and position being rendered. */
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderInfo {
    public BlockAndTintGetter blockView;
    public BlockPos blockPos;
    public BlockState blockState;

    public void prepareForWorld(BlockAndTintGetter blockView) { this.blockView = blockView; }

    public void prepareForBlock(BlockState blockState, BlockPos blockPos) {
        this.blockState = blockState;
        this.blockPos = blockPos;
    }
}
