package com.mibelix.extendedslabs.registry;

import com.mibelix.extendedslabs.util.ESBlockRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The copper shapes' wax and weathering steps, shape for shape: a copper block slab waxes into the
 * waxed copper block slab, and weathers into the exposed copper slab.
 */
public final class ESCopperFamilies {
    private static final List<Block> STAGES = List.of(
            Blocks.COPPER_BLOCK, Blocks.EXPOSED_COPPER, Blocks.WEATHERED_COPPER, Blocks.OXIDIZED_COPPER);
    private static final List<Block> WAXED = List.of(
            Blocks.WAXED_COPPER_BLOCK, Blocks.WAXED_EXPOSED_COPPER, Blocks.WAXED_WEATHERED_COPPER,
            Blocks.WAXED_OXIDIZED_COPPER);

    private ESCopperFamilies() {}

    /** From the unwaxed shape to the waxed shape of the same stage. */
    public static List<BlockPair> waxPairs() {
        List<BlockPair> pairs = new ArrayList<>();
        for (int i = 0; i < STAGES.size(); i++) pairs(STAGES.get(i), WAXED.get(i), pairs);
        return pairs;
    }

    /** From each unwaxed shape to the same shape one weathering stage later. */
    public static List<BlockPair> oxidationPairs() {
        List<BlockPair> pairs = new ArrayList<>();
        for (int i = 0; i + 1 < STAGES.size(); i++) pairs(STAGES.get(i), STAGES.get(i + 1), pairs);
        return pairs;
    }

    private static void pairs(Block from, Block to, List<BlockPair> pairs) {
        for (ESBlockDefinitions.BlockDefinition definition : ESBlockDefinitions.blocks()) {
            if (definition.originalBlock() != from) continue;
            Block shape = definition.block().get();
            Block next = ESBlockRules.variant(shape.defaultBlockState(), to);
            if (next != null) pairs.add(new BlockPair(shape, next));
        }
    }

    public record BlockPair(Block from, Block to) {}
}
