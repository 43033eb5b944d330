/** Stand-in for Minecraft's BlockTintSources: the common tint sources. */
package net.minecraft.client.color.block;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockTintSources {
    private BlockTintSources() {}

    public static BlockTintSource constant(int color) { return state -> color; }

    /** The biome's grass colour in the world, the default grass colour elsewhere. */
    public static BlockTintSource grassBlock() {
        return new BlockTintSource() {
            @Override public int color(BlockState state) { return BiomeColors.DEFAULT_GRASS; }

            @Override public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                return BiomeColors.getAverageGrassColor(level, pos);
            }
        };
    }

    /** The biome's foliage colour in the world, the default foliage colour elsewhere. */
    public static BlockTintSource foliage() {
        return new BlockTintSource() {
            @Override public int color(BlockState state) { return BiomeColors.DEFAULT_FOLIAGE; }

            @Override public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                return BiomeColors.getAverageFoliageColor(level, pos);
            }
        };
    }
}
