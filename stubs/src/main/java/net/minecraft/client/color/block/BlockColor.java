/** Stand-in for Minecraft's BlockColor (Forge-era Minecraft): a block's tint per tint index. */
package net.minecraft.client.color.block;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockColor {
    /** The ARGB tint; level and pos are null outside the world. */
    int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex);
}
