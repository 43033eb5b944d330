/** Stand-in for Minecraft's BlockTintSource: one tint layer of a block, as an ARGB colour. */
package net.minecraft.client.color.block;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockTintSource {
    /** The colour without a level (items, defaults). */
    int color(BlockState state);

    /** The colour in the world; by default the same as without a level. */
    default int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) { return color(state); }
}
