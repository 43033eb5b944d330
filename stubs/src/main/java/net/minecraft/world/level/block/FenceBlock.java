/** Stand-in for Minecraft's FenceBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceBlock extends Block implements SimpleWaterloggedBlock {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = Map.of(
            Direction.NORTH, NORTH, Direction.EAST, EAST, Direction.SOUTH, SOUTH, Direction.WEST, WEST);

    public FenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false)
                .setValue(WEST, false).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, WEST, SOUTH, WATERLOGGED);
    }

    /** A post (6..10) with an arm toward each connected side; the collision reaches 1.5 high. */
    private static VoxelShape shape(BlockState state, double height) {
        VoxelShape shape = Shapes.box(0.375, 0, 0.375, 0.625, height, 0.625);
        if (state.getValue(NORTH)) shape = Shapes.or(shape, Shapes.box(0.375, 0, 0, 0.625, height, 0.375));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, Shapes.box(0.375, 0, 0.625, 0.625, height, 1));
        if (state.getValue(WEST)) shape = Shapes.or(shape, Shapes.box(0, 0, 0.375, 0.375, height, 0.625));
        if (state.getValue(EAST)) shape = Shapes.or(shape, Shapes.box(0.625, 0, 0.375, 1, height, 0.625));
        return shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return shape(state, 1); }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, 1.5);
    }

    /** Fences join fences of the same kind (wooden with wooden), fence gates across their path, and sturdy faces. */
    public boolean connectsTo(BlockState state, boolean sturdy, Direction direction) {
        // Minecraft also refuses sturdy-face joins to barriers, pumpkins, melons and shulker
        // boxes, not just leaves; this stub excludes only LeavesBlock.
        return isSameFence(state)
                || state.getBlock() instanceof FenceGateBlock && FenceGateBlock.connectsToDirection(state, direction)
                || sturdy && !(state.getBlock() instanceof LeavesBlock);
    }

    private boolean isSameFence(BlockState state) {
        // Minecraft matches fences through the fences and wooden-fences block tags; here any block
        // other than the nether brick fence counts as wooden.
        return state.getBlock() instanceof FenceBlock && isWooden(state.getBlock()) == isWooden(this);
    }

    private static boolean isWooden(Block block) { return block != Blocks.NETHER_BRICK_FENCE; }

    private BlockState connections(BlockState state, BlockGetter level, BlockPos pos) {
        for (Map.Entry<Direction, BooleanProperty> entry : PROPERTY_BY_DIRECTION.entrySet()) {
            Direction direction = entry.getKey();
            BlockPos next = pos.relative(direction);
            BlockState neighbour = level.getBlockState(next);
            state = state.setValue(entry.getValue(), connectsTo(neighbour, neighbour.isFaceSturdy(level, next, direction.getOpposite()), direction.getOpposite()));
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        return connections(defaultBlockState(), context.getLevel(), pos)
                .setValue(WATERLOGGED, context.getLevel().getFluidState(pos).getType() == Fluids.WATER);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Minecraft also schedules a water tick here when the fence is waterlogged; this stub does
        // not.
        if (!direction.getAxis().isHorizontal()) return state;
        return state.setValue(PROPERTY_BY_DIRECTION.get(direction), connectsTo(neighborState,
                neighborState.isFaceSturdy(level, neighborPos, direction.getOpposite()), direction.getOpposite()));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
