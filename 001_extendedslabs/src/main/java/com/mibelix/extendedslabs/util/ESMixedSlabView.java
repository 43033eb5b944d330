package com.mibelix.extendedslabs.util;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Read-only view of a hybrid block's slab materials.
 */
public interface ESMixedSlabView {

    /**
     * The materials of the slab halves at the given position.
     */
    List<BlockState> slabStates(BlockPos pos);
}
