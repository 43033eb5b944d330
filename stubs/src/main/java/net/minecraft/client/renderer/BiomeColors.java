/** Stand-in for Minecraft's BiomeColors: grass and foliage colours through the level's tint. */
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ColorResolver;

public final class BiomeColors {
    /** The stand-in's biomes carry no climate: every biome gives the default grass and foliage colours. */
    public static final int DEFAULT_GRASS = 0xFF91BD59;
    public static final int DEFAULT_FOLIAGE = 0xFF48B518;
    public static final ColorResolver GRASS_COLOR_RESOLVER = (biome, x, z) -> DEFAULT_GRASS;
    public static final ColorResolver FOLIAGE_COLOR_RESOLVER = (biome, x, z) -> DEFAULT_FOLIAGE;

    private BiomeColors() {}

    public static int getAverageGrassColor(BlockAndTintGetter level, BlockPos pos) { return level.getBlockTint(pos, GRASS_COLOR_RESOLVER); }

    public static int getAverageFoliageColor(BlockAndTintGetter level, BlockPos pos) { return level.getBlockTint(pos, FOLIAGE_COLOR_RESOLVER); }
}
