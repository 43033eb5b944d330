/*
 * Works out the real surface height of blocks that sit on slab offsets, and uses it to link
 * redstone wire and rails across half-block steps. height adds the ESSlabAttachments offset to a
 * block's Y, and nearly every other method compares these heights with a 1.0E-6 tolerance. The
 * rail methods build on each other: railNeighbor finds the adjoining rail, and railShape and rise
 * decide the slope and how high it climbs. railY and railPosition turn that into a track height at
 * a given x and z, while railAfterMove and railAt find the rail a cart is on. powered walks a line
 * of powered rails looking for a signal.
 */
package com.mibelix.extendedslabs.util;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ESSlabConnections {
    private ESSlabConnections() {}

    public static double height(BlockGetter level, BlockPos pos) { return pos.getY() + ESSlabAttachments.offset(level.getBlockState(pos), level, pos); }

    /**
     * Returns the wire in the next column whose height differs from this block by exactly half a
     * block, for example 64.0 against 64.5. It checks the same level first, then below, then
     * above, and returns null when none matches.
     */
    public static BlockPos halfWire(BlockGetter level, BlockPos pos, Direction direction) {
        double y = height(level, pos);
        for (int dy : new int[] {0, -1, 1}) {
            BlockPos candidate = pos.relative(direction).offset(0, dy, 0);
            if (level.getBlockState(candidate).is(Blocks.REDSTONE_WIRE) && Math.abs(Math.abs(height(level, candidate) - y) - 0.5D) < 1.0E-6D) return candidate;
        }
        return null;
    }

    /**
     * Picks the closest rail by height in the next column, from the same level, below or above, as
     * long as the gap is at most one block (the 1.000001 bound). Because the comparison is strict,
     * a tie goes to the earlier candidate in the order 0, -1, 1.
     */
    public static BlockPos railNeighbor(BlockGetter level, BlockPos pos, Direction direction) {
        BlockPos result = null;
        double best = 1.000001D;
        for (int dy : new int[] {0, -1, 1}) {
            BlockPos candidate = pos.relative(direction).offset(0, dy, 0);
            if (!(level.getBlockState(candidate).getBlock() instanceof BaseRailBlock)) continue;
            double distance = Math.abs(height(level, candidate) - height(level, pos));
            if (distance < best) { best = distance; result = candidate; }
        }
        return result;
    }

    public static Direction ascending(RailShape shape) {
        return switch (shape) {
            case ASCENDING_EAST -> Direction.EAST;
            case ASCENDING_WEST -> Direction.WEST;
            case ASCENDING_NORTH -> Direction.NORTH;
            case ASCENDING_SOUTH -> Direction.SOUTH;
            default -> null;
        };
    }

    /**
     * Only straight rails change; curves come back unchanged. The rail ascends toward the first
     * neighbour that sits higher, east before west or north before south. If no neighbour is
     * higher, the given shape is kept, even when it already ascends.
     */
    public static RailShape railShape(BlockGetter level, BlockPos pos, RailShape original) {
        boolean xShape = original == RailShape.EAST_WEST || original == RailShape.ASCENDING_EAST || original == RailShape.ASCENDING_WEST;
        boolean zShape = original == RailShape.NORTH_SOUTH || original == RailShape.ASCENDING_NORTH || original == RailShape.ASCENDING_SOUTH;
        if (!xShape && !zShape) return original;
        for (Direction direction : xShape ? new Direction[] {Direction.EAST, Direction.WEST} : new Direction[] {Direction.NORTH, Direction.SOUTH}) {
            BlockPos candidate = railNeighbor(level, pos, direction);
            if (candidate != null && height(level, candidate) > height(level, pos) + 1.0E-6D) {
                return switch (direction) {
                    case EAST -> RailShape.ASCENDING_EAST;
                    case WEST -> RailShape.ASCENDING_WEST;
                    case NORTH -> RailShape.ASCENDING_NORTH;
                    default -> RailShape.ASCENDING_SOUTH;
                };
            }
        }
        return original;
    }

    /**
     * A position that holds no rail reads as NORTH_SOUTH, so callers get a flat shape.
     */
    public static RailShape shape(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof BaseRailBlock rail ? state.getValue(rail.getShapeProperty()) : RailShape.NORTH_SOUTH;
    }

    /**
     * Returns how much the track climbs across this block. A higher rail ahead sets the climb
     * directly: a rail at 64.0 with the next rail at 64.5 gives 0.5.
     */
    public static double rise(BlockGetter level, BlockPos pos, RailShape shape) {
        Direction direction = ascending(shape);
        if (direction == null) return 0.0D;
        BlockPos neighbor = railNeighbor(level, pos, direction);
        if (neighbor != null) { double step = height(level, neighbor) - height(level, pos); if (step > 1.0E-6D) return step; }
        // With no such rail, a slab or sturdy-topped block ahead, one level down or level, gives
        // the target surface. Steps outside (0, 1] are rejected.
        for (int dy : new int[] {-1, 0}) {
            BlockPos support = pos.relative(direction).offset(0, dy, 0);
            BlockState state = level.getBlockState(support);
            if (ESSlabAttachments.slab(state) || state.isFaceSturdy(level, support, Direction.UP)) {
                double step = support.getY() + 1 + ESSlabAttachments.offset(state, Direction.DOWN) - height(level, pos);
                if (step > 1.0E-6D && step <= 1.000001D) return step;
            }
        }
        // With no usable rail or support ahead, the climb is a full block.
        return 1.0D;
    }

    public static double railY(BlockGetter level, BlockPos pos, double x, double z) {
        RailShape shape = shape(level, pos);
        // progress runs from 0 at the low edge to 1 at the high edge. For example, ASCENDING_WEST
        // at x = pos.x + 0.25 gives 0.75. Flat shapes stay at 0.
        double progress = switch (shape) {
            case ASCENDING_EAST -> x - pos.getX();
            case ASCENDING_WEST -> 1.0D - x + pos.getX();
            case ASCENDING_NORTH -> 1.0D - z + pos.getZ();
            case ASCENDING_SOUTH -> z - pos.getZ();
            default -> 0.0D;
        };
        // Example: height 64.0, rise 0.5 and progress 0.75 give 64.375. Clamping holds points
        // outside the block at the edge heights.
        return height(level, pos) + rise(level, pos, shape) * Mth.clamp(progress, 0.0D, 1.0D);
    }

    public static VoxelShape selection(BlockGetter level, BlockPos pos, VoxelShape original) {
        // For custom slopes the selection box covers the full footprint, up to the climb plus 1/8.
        // A half-block rise gives a box 0.625 tall.
        return !original.isEmpty() && ascending(shape(level, pos)) != null && customRail(level, pos)
            ? Shapes.box(0.0D, 0.0D, 0.0D, 1.0D, rise(level, pos, shape(level, pos)) + 0.125D, 1.0D)
            : original;
    }

    public static Vec3 railPosition(BlockGetter level, BlockPos pos, double x, double z) {
        Pair<Vec3i, Vec3i> exits = AbstractMinecart.exits(shape(level, pos));
        Vec3 start = Vec3.atBottomCenterOf(pos).add(new Vec3(exits.getFirst()).scale(0.5D).horizontal());
        Vec3 exit = Vec3.atBottomCenterOf(pos).add(new Vec3(exits.getSecond()).scale(0.5D).horizontal());
        Vec3 axis = exit.subtract(start);
        // Straight rails use the offset inside the block along their axis directly. Curves project
        // onto the diagonal axis, whose squared length is 0.5, so multiplying the dot product by 2
        // divides by it: the result is 0 at the start and 1 at the exit.
        double progress = axis.x == 0.0D ? z - pos.getZ() : axis.z == 0.0D ? x - pos.getX() : new Vec3(x - start.x, 0.0D, z - start.z).dot(axis) * 2.0D;
        Vec3 position = start.add(axis.scale(progress));
        // The returned point sits 1/16 above the track surface.
        return new Vec3(position.x, railY(level, pos, position.x, position.z) + 1.0D / 16.0D, position.z);
    }

    public static boolean customRail(BlockGetter level, BlockPos pos) {
        // A rail counts as custom when its height is shifted off the block grid, or when its slope
        // climbs something other than a full block. Flat or full-slope rails on whole blocks
        // return false.
        return level.getBlockState(pos).getBlock() instanceof BaseRailBlock
            && (height(level, pos) != pos.getY() || ascending(shape(level, pos)) != null && rise(level, pos, shape(level, pos)) != 1.0D);
    }

    public static BlockPos railAfterMove(BlockGetter level, BlockPos current, double x, double z) {
        // A move that stays inside the block returns the current rail. A move across more than one
        // column, or a diagonal move, returns null.
        int dx = Mth.floor(x) - current.getX();
        int dz = Mth.floor(z) - current.getZ();
        if (dx == 0 && dz == 0) return current;
        if (Math.abs(dx) + Math.abs(dz) != 1) return null;
        Direction direction = dx > 0 ? Direction.EAST : dx < 0 ? Direction.WEST : dz > 0 ? Direction.SOUTH : Direction.NORTH;
        if (!connects(shape(level, current), direction)) return null;
        // The crossing point is the middle of the shared edge. Moving east from x = 10 gives
        // crossingX = 11.0, with crossingZ at the centre of the column.
        double crossingX = current.getX() + 0.5D + direction.getStepX() * 0.5D;
        double crossingZ = current.getZ() + 0.5D + direction.getStepZ() * 0.5D;
        double crossingY = railY(level, current, crossingX, crossingZ);
        // The next rail must connect back toward the current one and meet it at the same height on
        // that edge. Candidates are tried level first, then above, then below.
        for (int dy : new int[] {0, 1, -1}) {
            BlockPos next = current.relative(direction).offset(0, dy, 0);
            if (level.getBlockState(next).getBlock() instanceof BaseRailBlock && connects(shape(level, next), direction.getOpposite()) && Math.abs(railY(level, next, crossingX, crossingZ) - crossingY) < 1.0E-6D) return next;
        }
        return null;
    }

    /**
     * True when either exit of the shape points in the given horizontal direction. The Y part of
     * the exits is ignored.
     */
    private static boolean connects(RailShape shape, Direction direction) {
        Pair<Vec3i, Vec3i> exits = AbstractMinecart.exits(shape);
        return exits.getFirst().getX() == direction.getStepX() && exits.getFirst().getZ() == direction.getStepZ()
            || exits.getSecond().getX() == direction.getStepX() && exits.getSecond().getZ() == direction.getStepZ();
    }

    /**
     * Looks at the block holding the point and the blocks above and below it. It returns the rail
     * whose surface plus 0.1 is nearest to y, within 0.35; a tie keeps the earlier candidate.
     */
    public static BlockPos railAt(BlockGetter level, double x, double y, double z) {
        BlockPos base = BlockPos.containing(x, y, z);
        BlockPos best = null;
        double bestDistance = 0.35D;
        for (int dy : new int[] {0, 1, -1}) {
            BlockPos candidate = base.offset(0, dy, 0);
            if (!(level.getBlockState(candidate).getBlock() instanceof BaseRailBlock)) continue;
            double distance = Math.abs(railY(level, candidate, x, z) + 0.1D - y);
            if (distance < bestDistance) { bestDistance = distance; best = candidate; }
        }
        return best;
    }

    /**
     * Follows a line of the same powered rail block in one direction until it reaches a rail that
     * has a neighbour signal. straight is true for the three east-west shapes; every other shape,
     * curves included, searches north or south.
     */
    public static boolean powered(Level level, BlockPos pos, BlockState state, boolean forward, int depth) {
        // depth bounds the walk: a call that starts at 0 looks at most 8 rails away.
        if (depth >= 8 || !(state.getBlock() instanceof PoweredRailBlock rail)) return false;
        RailShape shape = shape(level, pos);
        boolean straight = shape == RailShape.EAST_WEST || shape == RailShape.ASCENDING_EAST || shape == RailShape.ASCENDING_WEST;
        Direction search = straight ? (forward ? Direction.WEST : Direction.EAST) : (forward ? Direction.SOUTH : Direction.NORTH);
        BlockPos neighbor = railNeighbor(level, pos, search);
        if (neighbor == null) return false;
        BlockState neighborState = level.getBlockState(neighbor);
        // The chain stops at a different block, even another PoweredRailBlock, and below stops at
        // a rail on the other axis.
        if (!(neighborState.getBlock() instanceof PoweredRailBlock neighborRail) || rail != neighborRail) return false;
        RailShape neighborShape = shape(level, neighbor);
        boolean neighborStraight = neighborShape == RailShape.EAST_WEST || neighborShape == RailShape.ASCENDING_EAST || neighborShape == RailShape.ASCENDING_WEST;
        return straight == neighborStraight && (level.hasNeighborSignal(neighbor) || powered(level, neighbor, neighborState, forward, depth + 1));
    }
}
