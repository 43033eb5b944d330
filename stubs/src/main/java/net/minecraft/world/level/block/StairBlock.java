/** Stand-in for Minecraft's StairBlock: only what extendedslabs calls. */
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike vanilla, this stub overrides neither rotate nor mirror, which vanilla uses to turn FACING
 * and SHAPE.
 */
public class StairBlock extends Block implements SimpleWaterloggedBlock {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;
    public static final EnumProperty<StairsShape> SHAPE = BlockStateProperties.STAIRS_SHAPE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    protected final Block base;
    protected final BlockState baseState;

    public StairBlock(BlockState baseState, BlockBehaviour.Properties properties) {
        super(properties);
        this.base = baseState.getBlock();
        this.baseState = baseState;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(HALF, Half.BOTTOM)
                .setValue(SHAPE, StairsShape.STRAIGHT).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF, SHAPE, WATERLOGGED);
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) { return true; }

    /** The half slab, plus the step: the half toward FACING, one quarter of it (outer) or three quarters (inner). */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        boolean top = state.getValue(HALF) == Half.TOP;
        double slabMin = top ? 0.5 : 0, stepMin = top ? 0 : 0.5;
        Direction front = state.getValue(FACING);
        Direction left = front.getCounterClockWise();
        VoxelShape shape = Shapes.box(0, slabMin, 0, 1, slabMin + 0.5, 1);
        return switch (state.getValue(SHAPE)) {
            case STRAIGHT -> Shapes.or(shape, half(front, stepMin));
            case OUTER_LEFT -> Shapes.or(shape, quarter(front, left, stepMin));
            case OUTER_RIGHT -> Shapes.or(shape, quarter(front, left.getOpposite(), stepMin));
            case INNER_LEFT -> Shapes.or(shape, half(front, stepMin), quarter(front.getOpposite(), left, stepMin));
            case INNER_RIGHT -> Shapes.or(shape, half(front, stepMin), quarter(front.getOpposite(), left.getOpposite(), stepMin));
        };
    }

    private static double[] span(Direction side) {
        return side.getAxisDirection() == Direction.AxisDirection.POSITIVE ? new double[] {0.5, 1} : new double[] {0, 0.5};
    }

    private static VoxelShape half(Direction side, double minY) {
        double[] s = span(side);
        return side.getAxis() == Direction.Axis.X ? Shapes.box(s[0], minY, 0, s[1], minY + 0.5, 1)
                : Shapes.box(0, minY, s[0], 1, minY + 0.5, s[1]);
    }

    private static VoxelShape quarter(Direction first, Direction second, double minY) {
        Direction x = first.getAxis() == Direction.Axis.X ? first : second;
        Direction z = first.getAxis() == Direction.Axis.X ? second : first;
        double[] sx = span(x), sz = span(z);
        return Shapes.box(sx[0], minY, sz[0], sx[1], minY + 0.5, sz[1]);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Direction face = context.getClickedFace();
        boolean top = face == Direction.DOWN || face != Direction.UP && context.getClickLocation().y - pos.getY() > 0.5;
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                .setValue(HALF, top ? Half.TOP : Half.BOTTOM)
                .setValue(WATERLOGGED, context.getLevel().getFluidState(pos).getType() == Fluids.WATER);
        return state.setValue(SHAPE, getStairsShape(state, context.getLevel(), pos));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Vanilla also schedules a water tick here when the stair is waterlogged; this stub does
        // not.
        return direction.getAxis().isHorizontal() ? state.setValue(SHAPE, getStairsShape(state, level, pos)) : state;
    }

    /**
     * Joins with a stair of the same half whose facing crosses this one: one in front makes an outer
     * corner, one behind an inner corner, unless a stair beside would keep this one straight.
     */
    private static StairsShape getStairsShape(BlockState state, BlockGetter level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockState front = level.getBlockState(pos.relative(facing));
        if (isStairs(front) && front.getValue(HALF) == state.getValue(HALF)) {
            Direction other = front.getValue(FACING);
            if (other.getAxis() != facing.getAxis() && canTakeShape(state, level, pos, other.getOpposite()))
                return other == facing.getCounterClockWise() ? StairsShape.OUTER_LEFT : StairsShape.OUTER_RIGHT;
        }
        BlockState back = level.getBlockState(pos.relative(facing.getOpposite()));
        if (isStairs(back) && back.getValue(HALF) == state.getValue(HALF)) {
            Direction other = back.getValue(FACING);
            if (other.getAxis() != facing.getAxis() && canTakeShape(state, level, pos, other))
                return other == facing.getCounterClockWise() ? StairsShape.INNER_LEFT : StairsShape.INNER_RIGHT;
        }
        return StairsShape.STRAIGHT;
    }

    private static boolean canTakeShape(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        BlockState beside = level.getBlockState(pos.relative(side));
        return !isStairs(beside) || beside.getValue(FACING) != state.getValue(FACING) || beside.getValue(HALF) != state.getValue(HALF);
    }

    public static boolean isStairs(BlockState state) { return state.getBlock() instanceof StairBlock; }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
