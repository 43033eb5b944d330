/*
 * Gives soul sand rule blocks a collision shape trimmed at the top, caching one shape per block
 * state, and works out which state counts as soil. A thread-local flag stops the shape builder
 * from calling back into itself.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ESSoulSandBlocks {
    private static final Map<BlockState, VoxelShape> COLLISION = new ConcurrentHashMap<>();
    private static final ThreadLocal<Boolean> BUILDING = ThreadLocal.withInitial(() -> false);

    private ESSoulSandBlocks() {}

    /**
     * Only states that carry block rules and whose original state is soul sand are affected.
     */
    public static boolean applies(BlockState state) {
        return ESBlockRules.hasRules(state) && ESBlockRules.originalState(state).is(Blocks.SOUL_SAND);
    }

    /**
     * Returns the original state when it is soul soil, otherwise the given state. For mixed slabs,
     * the supporting top state takes the place of the original when one exists.
     */
    public static BlockState soilState(BlockGetter level, BlockPos pos, BlockState state) {
        BlockState original = ESBlockRules.originalState(state);
        if (state.getBlock() instanceof ESMixedSlabBlock) {
            BlockState top = ESFlowerSlabs.supportState(level, pos);
            if (top != null) original = top;
        }
        return original.is(Blocks.SOUL_SOIL) ? original : state;
    }

    /** Lowers the top of the collision shape by 1/8; re-entrant calls while building get the original shape. */
    public static VoxelShape collision(BlockState state, Supplier<VoxelShape> original) {
        // A re-entrant call returns here, before reaching computeIfAbsent again while an update is
        // in progress. The first supplier seen for a state decides its cached shape for good.
        if (!applies(state) || BUILDING.get()) return original.get();
        BUILDING.set(true);
        try {
            return COLLISION.computeIfAbsent(state, ignored -> {
                VoxelShape shape = original.get();
                // Intersecting the shape with a copy shifted down 0.125 removes the top 0.125 of
                // each solid span, so a full cube becomes 0 to 0.875.
                return Shapes.join(shape, shape.move(0.0D, -0.125D, 0.0D), BooleanOp.AND).optimize();
            });
        } finally {
            // remove resets the flag to its initial false for this thread, even when building
            // throws.
            BUILDING.remove();
        }
    }
}
