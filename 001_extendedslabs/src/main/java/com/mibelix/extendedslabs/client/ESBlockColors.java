package com.mibelix.extendedslabs.client;

import java.util.List;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class ESBlockColors {
    private ESBlockColors() {}

    /**
     * Grass and most leaves take their tint from the biome, spruce and birch leaves use fixed
     * colors, and any other block gets an empty list and stays untinted.
     */
    public static List<BlockTintSource> sources(Block source) {
        if (source == Blocks.GRASS_BLOCK) return List.of(BlockTintSources.grassBlock());
        if (source == Blocks.SPRUCE_LEAVES) return List.of(BlockTintSources.constant(0xFF619961));
        if (source == Blocks.BIRCH_LEAVES) return List.of(BlockTintSources.constant(0xFF80A755));
        if (source == Blocks.OAK_LEAVES || source == Blocks.JUNGLE_LEAVES || source == Blocks.ACACIA_LEAVES
                || source == Blocks.DARK_OAK_LEAVES || source == Blocks.MANGROVE_LEAVES) {
            return List.of(BlockTintSources.foliage());
        }
        return List.of();
    }
}
