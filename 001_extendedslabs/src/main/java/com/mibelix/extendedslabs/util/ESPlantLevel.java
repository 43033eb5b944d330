package com.mibelix.extendedslabs.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * A view of a level in which the block at one position is replaced, so that a plant or an
 * attachment checks its survival against the full block its slab support counts as. Everything
 * else is read from the wrapped level.
 */
public final class ESPlantLevel implements LevelReader {
    private final LevelReader level;
    private final BlockPos supportPos;
    private final BlockState support;
    /**
     * The position of a cactus sunk half a block into a bottom slab, or null.
     */
    private final BlockPos plantPos;

    public ESPlantLevel(LevelReader level, BlockPos supportPos, BlockState support) {
        this(level, supportPos, support, null);
    }

    public ESPlantLevel(LevelReader level, BlockPos supportPos, BlockState support, BlockPos plantPos) {
        this.level = level;
        this.supportPos = supportPos.immutable();
        this.support = support;
        this.plantPos = plantPos;
    }

    /**
     * A sunk cactus fills only the lower half of its own row, so a block beside it counts only
     * where its solid boxes reach that half; elsewhere the cactus sees air.
     */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (pos.equals(supportPos)) return support;
        if (plantPos != null) {
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                if (pos.equals(plantPos.relative(direction))
                        && !ESFlowerSlabs.cactusSideBlocks(level, pos, direction, 0.0, 0.5)) {
                    return Blocks.AIR.defaultBlockState();
                }
            }
        }
        return level.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return pos.equals(supportPos) ? support.getFluidState() : level.getFluidState(pos);
    }

    /** The replaced block has no block entity of its own. */
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return pos.equals(supportPos) ? null : level.getBlockEntity(pos);
    }

    @Override
    public int getMinY() { return level.getMinY(); }

    @Override
    public int getHeight() { return level.getHeight(); }
}
