/*
 * A vanilla stair block whose outline shape passes through ESPathBlocks, so stairs copied from the
 * dirt path sit 1/16 lower on each top face.
 */
package com.mibelix.extendedslabs.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The stairs of a family whose source has no vanilla stairs. */
public class ESPStairBlock extends StairBlock {
    public ESPStairBlock(BlockState base, Properties properties) { super(base, properties); }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The vanilla stair shape depends only on facing, half and stair shape, so ESPathBlocks
        // can cache its lowered form per state.
        return ESPathBlocks.shape(state, super.getShape(state, level, pos, context));
    }
}
