/** Stand-in for Minecraft's BaseRailBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BaseRailBlock extends Block {
    private final boolean isStraight;

    protected BaseRailBlock(boolean isStraight, BlockBehaviour.Properties properties) {
        super(properties);
        this.isStraight = isStraight;
    }

    public boolean isStraight() { return isStraight; }

    public abstract Property<RailShape> getShapeProperty();

    public static boolean isRail(BlockState state) { return state.getBlock() instanceof BaseRailBlock; }

    /** Flat rails are 2/16 high, sloped ones 8/16. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.box(0, 0, 0, 1, state.getValue(getShapeProperty()).isAscending() ? 0.5 : 0.125, 1);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return canSupportRigidBlock(level, pos.below()); }

    /** A new rail settles its shape toward its neighbours. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Runs on the client too, unlike Minecraft, and a straight rail gets no follow-up
        // neighborChanged on itself.
        if (!oldState.is(state.getBlock())) new RailState(level, pos, state).place(level.hasNeighborSignal(pos), true, state.getValue(getShapeProperty()));
    }

    /** A rail pops off without rigid support below, or below the high end of its slope. */
    private static boolean shouldBeRemoved(BlockPos pos, Level level, RailShape shape) {
        if (!canSupportRigidBlock(level, pos.below())) return true;
        Direction high = switch (shape) {
            case ASCENDING_EAST -> Direction.EAST;
            case ASCENDING_WEST -> Direction.WEST;
            case ASCENDING_NORTH -> Direction.NORTH;
            case ASCENDING_SOUTH -> Direction.SOUTH;
            default -> null;
        };
        return high != null && !canSupportRigidBlock(level, pos.relative(high));
    }
}
