/** Stand-in for Minecraft's WallBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WallBlock extends Block implements SimpleWaterloggedBlock {
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final EnumProperty<WallSide> EAST = BlockStateProperties.EAST_WALL;
    public static final EnumProperty<WallSide> NORTH = BlockStateProperties.NORTH_WALL;
    public static final EnumProperty<WallSide> SOUTH = BlockStateProperties.SOUTH_WALL;
    public static final EnumProperty<WallSide> WEST = BlockStateProperties.WEST_WALL;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    static final Map<Direction, EnumProperty<WallSide>> PROPERTY_BY_DIRECTION = Map.of(
            Direction.NORTH, NORTH, Direction.EAST, EAST, Direction.SOUTH, SOUTH, Direction.WEST, WEST);
    private final Map<BlockState, VoxelShape> shapes;
    private final Map<BlockState, VoxelShape> collisionShapes;

    public WallBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(UP, true).setValue(NORTH, WallSide.NONE).setValue(EAST, WallSide.NONE)
                .setValue(SOUTH, WallSide.NONE).setValue(WEST, WallSide.NONE).setValue(WATERLOGGED, false));
        this.shapes = makeShapes(16, 14, 16, 16);
        this.collisionShapes = makeShapes(24, 24, 24, 24);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(UP, NORTH, EAST, WEST, SOUTH, WATERLOGGED);
    }

    /** Post 4..12 when UP; each side an arm 5..11 wide, low or tall (heights in sixteenths); keyed from the default state. */
    private Map<BlockState, VoxelShape> makeShapes(float postHeight, float lowHeight, float tallHeight, float centerHeight) {
        Function<BlockState, VoxelShape> shapeOf = state -> {
            VoxelShape shape = state.getValue(UP) ? Shapes.box(0.25, 0, 0.25, 0.75, postHeight / 16.0, 0.75) : Shapes.empty();
            for (Map.Entry<Direction, EnumProperty<WallSide>> entry : PROPERTY_BY_DIRECTION.entrySet()) {
                WallSide side = state.getValue(entry.getValue());
                if (side == WallSide.NONE) continue;
                double height = (side == WallSide.LOW ? lowHeight : tallHeight) / 16.0;
                Direction direction = entry.getKey();
                double minX = direction == Direction.EAST ? 0.5 : direction == Direction.WEST ? 0 : 0.3125;
                double maxX = direction == Direction.EAST ? 1 : direction == Direction.WEST ? 0.5 : 0.6875;
                double minZ = direction == Direction.SOUTH ? 0.5 : direction == Direction.NORTH ? 0 : 0.3125;
                double maxZ = direction == Direction.SOUTH ? 1 : direction == Direction.NORTH ? 0.5 : 0.6875;
                shape = Shapes.or(shape, Shapes.box(minX, 0, minZ, maxX, Math.max(height, 0), maxZ));
            }
            return shape;
        };
        Map<BlockState, VoxelShape> shapes = new HashMap<>();
        for (BlockState state : getStateDefinition().getPossibleStates()) {
            BlockState key = defaultBlockState().setValue(UP, state.getValue(UP)).setValue(NORTH, state.getValue(NORTH))
                    .setValue(EAST, state.getValue(EAST)).setValue(SOUTH, state.getValue(SOUTH)).setValue(WEST, state.getValue(WEST))
                    .setValue(WATERLOGGED, state.getValue(WATERLOGGED));
            shapes.put(key, shapeOf.apply(key));
        }
        return shapes;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return shapes.get(state); }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return collisionShapes.get(state);
    }

    /** Walls join walls, fence gates across their path, and sturdy faces. */
    private static boolean connectsTo(BlockState state, boolean sturdy, Direction direction) {
        // Minecraft joins blocks in the walls tag, iron bars and glass panes, and bars more than
        // leaves (barrier, pumpkins, melon, shulker boxes) from sturdy joins; this stub tests only
        // the wall class and leaves.
        return state.getBlock() instanceof WallBlock
                || state.getBlock() instanceof FenceGateBlock && FenceGateBlock.connectsToDirection(state, direction)
                || sturdy && !(state.getBlock() instanceof LeavesBlock);
    }

    private BlockState connections(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        for (Map.Entry<Direction, EnumProperty<WallSide>> entry : PROPERTY_BY_DIRECTION.entrySet()) {
            Direction direction = entry.getKey();
            BlockPos next = pos.relative(direction);
            BlockState neighbour = level.getBlockState(next);
            boolean connected = connectsTo(neighbour, neighbour.isFaceSturdy(level, next, direction.getOpposite()), direction.getOpposite());
            // Minecraft makes an arm tall when the bottom face of the block above covers that arm,
            // so a partial block can raise one arm; here a block above that is not a wall must
            // have a fully sturdy bottom face.
            boolean covered = above.getBlock() instanceof WallBlock ? above.getValue(entry.getValue()) != WallSide.NONE
                    : above.isFaceSturdy(level, pos.above(), Direction.DOWN);
            state = state.setValue(entry.getValue(), !connected ? WallSide.NONE : covered ? WallSide.TALL : WallSide.LOW);
        }
        boolean northSouth = state.getValue(NORTH) != WallSide.NONE && state.getValue(SOUTH) != WallSide.NONE
                && state.getValue(EAST) == WallSide.NONE && state.getValue(WEST) == WallSide.NONE;
        boolean eastWest = state.getValue(EAST) != WallSide.NONE && state.getValue(WEST) != WallSide.NONE
                && state.getValue(NORTH) == WallSide.NONE && state.getValue(SOUTH) == WallSide.NONE;
        // Minecraft also keeps the post on a straight run, unless both arms are tall, when the
        // block above is in the wall post override tag or its bottom covers the post; this stub
        // does not.
        boolean post = !(northSouth || eastWest) || above.getBlock() instanceof WallBlock && above.getValue(UP);
        return state.setValue(UP, post);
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
        // Minecraft also schedules a water tick here for a waterlogged wall; this stub does not.
        return direction == Direction.DOWN ? state : connections(state, level, pos);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
