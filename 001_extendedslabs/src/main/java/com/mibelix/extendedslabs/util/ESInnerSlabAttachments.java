package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.Vec3;

/**
 * Support resolution for wall-mounted decorations (torches, signs and wall buttons) attached to
 * the inner face of a single vertical slab.
 */
public final class ESInnerSlabAttachments {

    private ESInnerSlabAttachments() {
    }

    /**
     * Buttons count only when mounted on a wall; floor and ceiling buttons are never included.
     */
    public static boolean includes(BlockState state) {
        return state.getBlock() instanceof WallTorchBlock
                || state.getBlock() instanceof RedstoneWallTorchBlock
                || state.getBlock() instanceof WallSignBlock
                || state.getBlock() instanceof WallHangingSignBlock
                || (state.getBlock() instanceof ButtonBlock
                        && state.getValue(FaceAttachedHorizontalDirectionalBlock.FACE)
                                == AttachFace.WALL);
    }

    /**
     * True only for a single, not double, vertical slab whose FACING equals the direction from the
     * decoration to it. Vertical directions never match.
     */
    public static boolean inner(BlockState support, Direction towardsSupport) {
        return towardsSupport.getAxis().isHorizontal()
                && support.getBlock() instanceof ESPVerticalSlabBlock
                && !support.getValue(ESPVerticalSlabBlock.DOUBLE)
                && support.getValue(ESPVerticalSlabBlock.FACING) == towardsSupport;
    }

    /** Offset towards the slab face when the support is an inner vertical slab. */
    public static Vec3 frameOffset(BlockState support, Direction facing) {
        // The decoration faces away from its support, so the support lies opposite FACING.
        Direction towardsSupport = facing.getOpposite();
        // Half a block towards the support, e.g. facing north gives (0, 0, 0.5), so the decoration
        // sits against the slab's inner face.
        return inner(support, towardsSupport)
                ? Vec3.ZERO.relative(towardsSupport, 0.5)
                : Vec3.ZERO;
    }

    /** Direction from the decoration towards its support, or null if none applies. */
    private static Direction supportDirection(BlockState state, BlockGetter level, BlockPos pos) {
        if (!includes(state)) {
            return null;
        }
        Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        // Hanging signs hang from the side, so both perpendicular neighbours are tried and the
        // clockwise one wins if both qualify.
        if (state.getBlock() instanceof WallHangingSignBlock) {
            for (Direction side : new Direction[] { facing.getClockWise(), facing.getCounterClockWise() }) {
                if (inner(level.getBlockState(pos.relative(side)), side)) {
                    return side;
                }
            }
            return null;
        }
        // Not checked against the support here; callers still test inner() themselves.
        return facing.getOpposite();
    }

    /** Offset towards the inner slab face the decoration is attached to. */
    public static Vec3 offset(BlockState state, BlockGetter level, BlockPos pos) {
        Direction direction = supportDirection(state, level, pos);
        return direction != null && inner(level.getBlockState(pos.relative(direction)), direction)
                ? Vec3.ZERO.relative(direction, 0.5)
                : Vec3.ZERO;
    }

    /**
     * Level view in which an inner vertical slab support reads as a full stone block, used for the
     * decoration's survival check.
     */
    public static LevelReader survivalLevel(BlockState state, LevelReader level, BlockPos pos) {
        Direction direction = supportDirection(state, level, pos);
        if (direction == null) {
            return level;
        }
        BlockPos supportPos = pos.relative(direction);
        // Only supportPos is swapped for stone, so the usual wall-support check passes against the
        // slab's inner face.
        return inner(level.getBlockState(supportPos), direction)
                ? new ESPlantLevel(level, supportPos, Blocks.STONE.defaultBlockState())
                : level;
    }
}
