package com.mibelix.extendedslabs.blocks;

import com.mibelix.extendedslabs.blocks.shapes.VerticalSlabShape;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A slab standing on its edge: it fills the half of the block toward FACING, turns into corners
 * with its neighbours as stairs do, and two of the same make a DOUBLE full block. Not a SlabBlock.
 */
public class ESPVerticalSlabBlock extends Block implements SimpleWaterloggedBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<VerticalSlabShape> SHAPE = EnumProperty.create("shape", VerticalSlabShape.class);
    public static final BooleanProperty DOUBLE = BooleanProperty.create("double");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public ESPVerticalSlabBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH)
                .setValue(SHAPE, VerticalSlabShape.STRAIGHT).setValue(DOUBLE, false).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, SHAPE, DOUBLE, WATERLOGGED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return ESPathBlocks.shape(state, state.getValue(DOUBLE) ? Shapes.block()
                : shape(state.getValue(FACING), state.getValue(SHAPE)));
    }

    /** Light is shaded by the half, as by a slab, unless the slab is double. */
    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        return !state.getValue(DOUBLE);
    }

    /**
     * Left and right as seen looking toward FACING: an inner corner adds the quarter behind on
     * that side, an outer corner keeps only the quarter ahead on that side.
     */
    static VoxelShape shape(Direction facing, VerticalSlabShape shape) {
        return switch (shape) {
            case STRAIGHT -> box(facing);
            case INNER_LEFT -> Shapes.or(box(facing), box(facing.getOpposite(), facing.getCounterClockWise()));
            case INNER_RIGHT -> Shapes.or(box(facing), box(facing.getOpposite(), facing.getClockWise()));
            case OUTER_LEFT -> box(facing, facing.getCounterClockWise());
            case OUTER_RIGHT -> box(facing, facing.getClockWise());
        };
    }

    /** The full block cut to the half toward each given side: one side gives a half, two a quarter. */
    static VoxelShape box(Direction... sides) {
        double[] min = {0, 0, 0};
        double[] max = {1, 1, 1};
        for (Direction side : sides) {
            if (side.getAxisDirection() == Direction.AxisDirection.POSITIVE) min[side.getAxis().ordinal()] = 0.5;
            else max[side.getAxis().ordinal()] = 0.5;
        }
        return Shapes.box(min[0], min[1], min[2], max[0], max[1], max[2]);
    }

    /**
     * Placed against a side it fills the half toward the clicked block; placed on a top or bottom
     * face it fills the half away from the player. Placed into the same single slab it doubles.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        BlockState existing = context.getLevel().getBlockState(pos);
        if (existing.is(this)) return existing.setValue(DOUBLE, true).setValue(WATERLOGGED, false);
        Direction face = context.getClickedFace();
        BlockState state = defaultBlockState()
                .setValue(FACING, face.getAxis().isHorizontal() ? face.getOpposite() : context.getHorizontalDirection())
                .setValue(WATERLOGGED, context.getLevel().getFluidState(pos).getType() == Fluids.WATER);
        return state.setValue(SHAPE, shape(state, context.getLevel(), pos));
    }

    /**
     * A single straight slab takes its own item (to double) or another vertical slab (to mix),
     * when the click aims into its empty half.
     */
    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return ESMixedSlabs.canFillVertical(state, context)
                && (context.getItemInHand().is(asItem()) || ESMixedSlabs.canMix(state, context));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return direction.getAxis().isHorizontal() ? state.setValue(SHAPE, shape(state, level, pos)) : state;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    /**
     * A crossing single slab ahead makes an outer corner, one behind an inner corner, unless a
     * slab beside with this facing continues the straight run on that side.
     */
    private static VerticalSlabShape shape(BlockState state, BlockGetter level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockState ahead = level.getBlockState(pos.relative(facing));
        if (crosses(ahead, facing) && !continues(facing, level, pos.relative(ahead.getValue(FACING).getOpposite()))) {
            return ahead.getValue(FACING) == facing.getCounterClockWise()
                    ? VerticalSlabShape.OUTER_LEFT : VerticalSlabShape.OUTER_RIGHT;
        }
        BlockState behind = level.getBlockState(pos.relative(facing.getOpposite()));
        if (crosses(behind, facing) && !continues(facing, level, pos.relative(behind.getValue(FACING)))) {
            return behind.getValue(FACING) == facing.getCounterClockWise()
                    ? VerticalSlabShape.INNER_LEFT : VerticalSlabShape.INNER_RIGHT;
        }
        return VerticalSlabShape.STRAIGHT;
    }

    private static boolean crosses(BlockState other, Direction facing) {
        return other.getBlock() instanceof ESPVerticalSlabBlock && !other.getValue(DOUBLE)
                && other.getValue(FACING).getAxis() != facing.getAxis();
    }

    private static boolean continues(Direction facing, BlockGetter level, BlockPos beside) {
        BlockState other = level.getBlockState(beside);
        return other.getBlock() instanceof ESPVerticalSlabBlock && other.getValue(FACING) == facing;
    }
}
