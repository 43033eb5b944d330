/** Stand-in for Minecraft's RailState: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;

public class RailState {
    private final Level level;
    private final BlockPos pos;
    private final BaseRailBlock block;
    private BlockState state;
    private final List<BlockPos> connections = new ArrayList<>();

    public RailState(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
        this.block = (BaseRailBlock) state.getBlock();
        updateConnections(state.getValue(block.getShapeProperty()));
    }

    public BlockState getState() { return state; }

    public List<BlockPos> getConnections() { return connections; }

    /** The two cells a rail of this shape links, one up on the high side of a slope. */
    private void updateConnections(RailShape shape) {
        connections.clear();
        switch (shape) {
            case NORTH_SOUTH -> { connections.add(pos.north()); connections.add(pos.south()); }
            case EAST_WEST -> { connections.add(pos.west()); connections.add(pos.east()); }
            case ASCENDING_EAST -> { connections.add(pos.west()); connections.add(pos.east().above()); }
            case ASCENDING_WEST -> { connections.add(pos.west().above()); connections.add(pos.east()); }
            case ASCENDING_NORTH -> { connections.add(pos.north().above()); connections.add(pos.south()); }
            case ASCENDING_SOUTH -> { connections.add(pos.north()); connections.add(pos.south().above()); }
            case SOUTH_EAST -> { connections.add(pos.east()); connections.add(pos.south()); }
            case SOUTH_WEST -> { connections.add(pos.west()); connections.add(pos.south()); }
            case NORTH_WEST -> { connections.add(pos.west()); connections.add(pos.north()); }
            case NORTH_EAST -> { connections.add(pos.east()); connections.add(pos.north()); }
        }
    }

    /** The rail at the position, or one block above or below it. */
    private RailState getRail(BlockPos at) {
        for (BlockPos candidate : List.of(at, at.above(), at.below())) {
            BlockState found = level.getBlockState(candidate);
            if (BaseRailBlock.isRail(found)) return new RailState(level, candidate, found);
        }
        return null;
    }

    /** Turns this rail toward the other one (straight along their axis, sloped when it lies higher). */
    private void connectTo(RailState other) {
        int dx = other.pos.getX() - pos.getX(), dz = other.pos.getZ() - pos.getZ();
        boolean up = other.pos.getY() > pos.getY();
        RailShape shape = dx != 0
                ? up ? (dx > 0 ? RailShape.ASCENDING_EAST : RailShape.ASCENDING_WEST) : RailShape.EAST_WEST
                : up ? (dz > 0 ? RailShape.ASCENDING_SOUTH : RailShape.ASCENDING_NORTH) : RailShape.NORTH_SOUTH;
        state = state.setValue(block.getShapeProperty(), shape);
        level.setBlock(pos, state, Block.UPDATE_ALL);
        updateConnections(shape);
    }

    /** Settles the rail on a shape: toward a neighbouring rail when there is one, else the given shape. */
    public RailState place(boolean powered, boolean alwaysPlace, RailShape shape) {
        RailShape chosen = shape;
        // Only the first rail found in Direction.Plane.HORIZONTAL order decides the shape, and
        // only straight or sloped shapes come out; the powered flag is ignored. Minecraft's
        // RailState also forms curves, joins rails on two sides, weighs power and reshapes the
        // neighbours, none of which happens here.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            RailState other = getRail(pos.relative(direction));
            if (other == null) continue;
            boolean up = other.pos.getY() > pos.getY();
            chosen = direction.getAxis() == Direction.Axis.X
                    ? up ? (direction == Direction.EAST ? RailShape.ASCENDING_EAST : RailShape.ASCENDING_WEST) : RailShape.EAST_WEST
                    : up ? (direction == Direction.SOUTH ? RailShape.ASCENDING_SOUTH : RailShape.ASCENDING_NORTH) : RailShape.NORTH_SOUTH;
            break;
        }
        updateConnections(chosen);
        if (alwaysPlace || level.getBlockState(pos) != state.setValue(block.getShapeProperty(), chosen)) {
            state = state.setValue(block.getShapeProperty(), chosen);
            level.setBlock(pos, state, Block.UPDATE_ALL);
        }
        return this;
    }
}
