/*
 * Chooses the tint sources a source block's texture needs and evaluates one tint layer of them,
 * either from the block's default state alone or at a world position. Grass and several leaf types
 * are covered; any other block gets an empty list and so no tint.
 */
package com.mibelix.extendedslabs.client;

import java.util.List;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class ESBlockColors {
    private ESBlockColors() {}

    public static List<BlockTintSource> sources(Block source) {
        if (source == Blocks.GRASS_BLOCK) return List.of(BlockTintSources.grassBlock());
        // Spruce and birch leaves use fixed colours rather than a biome-dependent lookup.
        if (source == Blocks.SPRUCE_LEAVES) return List.of(BlockTintSources.constant(0xFF619961));
        if (source == Blocks.BIRCH_LEAVES) return List.of(BlockTintSources.constant(0xFF80A755));
        if (source == Blocks.OAK_LEAVES || source == Blocks.JUNGLE_LEAVES || source == Blocks.ACACIA_LEAVES
                || source == Blocks.DARK_OAK_LEAVES || source == Blocks.MANGROVE_LEAVES) {
            return List.of(BlockTintSources.foliage());
        }
        return List.of();
    }

    /** Whether the block has tint sources (Forge's colour handlers). */
    public static boolean hasColor(Block source) { return !sources(source).isEmpty(); }

    /** Tint layer {@code tint} of the source: in the world with a level and position, else its default; -1 (none) past its layers. */
    public static int color(Block source, BlockAndTintGetter level, BlockPos pos, int tint) {
        List<BlockTintSource> sources = sources(source);
        // A negative index or one past the list, including any index for an untinted block, yields
        // -1.
        if (tint < 0 || tint >= sources.size()) return -1;
        BlockState state = source.defaultBlockState();
        // A null level or a null position falls back to the colour computed from the state alone.
        return level == null || pos == null ? sources.get(tint).color(state) : sources.get(tint).colorInWorld(state, level, pos);
    }
}
