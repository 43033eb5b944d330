/** Stand-in for Minecraft's FenceGateBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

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
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's gate, nothing here opens it on use or on redstone, so OPEN and POWERED change
 * only when set from outside.
 */
public class FenceGateBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty IN_WALL = BlockStateProperties.IN_WALL;
    private final WoodType type;

    public FenceGateBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
        registerDefaultState(defaultBlockState().setValue(OPEN, false).setValue(POWERED, false).setValue(IN_WALL, false));
    }

    public WoodType type() { return type; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN, POWERED, IN_WALL);
    }

    /** A bar across the block (6..10 deep), lowered by 3/16 in a wall. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        double top = state.getValue(IN_WALL) ? 13 / 16.0 : 1;
        return state.getValue(FACING).getAxis() == Direction.Axis.X
                ? Shapes.box(0.375, 0, 0, 0.625, top, 1) : Shapes.box(0, 0, 0.375, 1, top, 0.625);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (state.getValue(OPEN)) return Shapes.empty();
        return state.getValue(FACING).getAxis() == Direction.Axis.X
                ? Shapes.box(0.375, 0, 0, 0.625, 1.5, 1) : Shapes.box(0, 0, 0.375, 1, 1.5, 0.625);
    }

    /** A gate joins fences and walls on the two sides across its facing. */
    public static boolean connectsToDirection(BlockState state, Direction direction) {
        return state.getValue(FACING).getAxis() == direction.getClockWise().getAxis();
    }

    /**
     * Minecraft tests the walls block tag; this stub tests for WallBlock instances.
     */
    private static boolean isWall(BlockState state) { return state.getBlock() instanceof WallBlock; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Minecraft also sets OPEN and POWERED from the redstone signal at the position; this stub
        // leaves both false.
        Direction facing = context.getHorizontalDirection();
        BlockPos pos = context.getClickedPos();
        Direction side = facing.getClockWise();
        boolean inWall = isWall(context.getLevel().getBlockState(pos.relative(side)))
                || isWall(context.getLevel().getBlockState(pos.relative(side.getOpposite())));
        return defaultBlockState().setValue(FACING, facing).setValue(IN_WALL, inWall);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        Direction side = state.getValue(FACING).getClockWise();
        if (direction.getAxis() != side.getAxis()) return state;
        boolean inWall = isWall(neighborState) || isWall(level.getBlockState(pos.relative(direction.getOpposite())));
        return state.setValue(IN_WALL, inWall);
    }
}
