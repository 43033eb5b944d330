package com.mibelix.extendedslabs.blocks;

import com.mibelix.extendedslabs.util.ESBlockRules;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shapes copied from the dirt path sit 1/16 lower on every top face, as the path itself does: a
 * bottom path slab ends at 7/16, a top one at 15/16.
 */
public final class ESPathBlocks {
    /**
     * The shapes of path states never depend on the world, so each state is lowered once.
     */
    private static final Map<BlockState, VoxelShape> SHAPES = new ConcurrentHashMap<>();

    private ESPathBlocks() {}

    /** Whether the state is a slab or a vertical slab copied from the dirt path. */
    public static boolean isPathSlab(BlockState state) {
        return (state.getBlock() instanceof SlabBlock || state.getBlock() instanceof ESPVerticalSlabBlock)
                && isPath(state);
    }

    private static boolean isPath(BlockState state) {
        return ESBlockRules.hasRules(state) && ESBlockRules.originalState(state).is(Blocks.DIRT_PATH);
    }

    /** The shape lowered for a path state, else the given shape. */
    public static VoxelShape shape(BlockState state, VoxelShape shape) {
        return isPath(state) ? SHAPES.computeIfAbsent(state, key -> lower(shape)) : shape;
    }

    /** Keeps only the points that have the shape 1/16 above them, which lowers each top face. */
    static VoxelShape lower(VoxelShape shape) {
        return Shapes.join(shape, shape.move(0, -1.0 / 16.0, 0), BooleanOp.AND);
    }
}
