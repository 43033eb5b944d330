/*
 * Tracks which blocks count as glass. Vanilla glass, tinted glass and stained glass qualify
 * directly. Other blocks qualify only if they were registered through attach with a glass source.
 * source maps a state back to that glass block, and isTinted uses it to detect tinted-glass
 * derivatives.
 */
package com.mibelix.extendedslabs.registry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class ESGlassBlocks {
    /**
     * Identity map keyed by block instance, wrapped for synchronized access since registration and
     * lookups may come from different threads.
     */
    private static final Map<Block, Block> SOURCES =
            Collections.synchronizedMap(new IdentityHashMap<>());

    private ESGlassBlocks() {}

    public static <T extends Block> T attach(T block, Block source) {
        // Non-glass sources are not recorded, so such a block later yields null from source. The
        // block is returned unchanged to allow inline use during construction.
        if (isGlass(source)) SOURCES.put(block, source);
        return block;
    }

    public static boolean isGlass(Block block) {
        return block == Blocks.GLASS
                || block == Blocks.TINTED_GLASS
                || block instanceof StainedGlassBlock;
    }

    public static Block source(BlockState state) {
        Block block = state.getBlock();
        // Returns null for a block that is neither glass nor attached to a glass source.
        return isGlass(block) ? block : SOURCES.get(block);
    }

    public static boolean isTinted(BlockState state) {
        return source(state) == Blocks.TINTED_GLASS;
    }
}
