/** Stand-in for Minecraft's BlockColors: the tint sources registered per block. */
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class BlockColors {
    private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();

    public void register(List<BlockTintSource> tintSources, Block... blocks) {
        for (Block block : blocks) sources.put(block, List.copyOf(tintSources));
    }

    /** The block's sources, tint index i using element i; empty when it has none. */
    public List<BlockTintSource> getTintSources(Block block) { return sources.getOrDefault(block, List.of()); }
}
