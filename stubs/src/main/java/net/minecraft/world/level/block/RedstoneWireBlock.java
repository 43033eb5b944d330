/** Stand-in for Minecraft's RedstoneWireBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.RedstoneSide;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RedstoneWireBlock extends Block {
    public static final EnumProperty<RedstoneSide> NORTH = BlockStateProperties.NORTH_REDSTONE;
    public static final EnumProperty<RedstoneSide> EAST = BlockStateProperties.EAST_REDSTONE;
    public static final EnumProperty<RedstoneSide> SOUTH = BlockStateProperties.SOUTH_REDSTONE;
    public static final EnumProperty<RedstoneSide> WEST = BlockStateProperties.WEST_REDSTONE;
    public static final IntegerProperty POWER = BlockStateProperties.POWER;
    public static final Map<Direction, EnumProperty<RedstoneSide>> PROPERTY_BY_DIRECTION = Map.of(
            Direction.NORTH, NORTH, Direction.EAST, EAST, Direction.SOUTH, SOUTH, Direction.WEST, WEST);

    public RedstoneWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(NORTH, RedstoneSide.NONE).setValue(EAST, RedstoneSide.NONE)
                .setValue(SOUTH, RedstoneSide.NONE).setValue(WEST, RedstoneSide.NONE).setValue(POWER, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(NORTH, EAST, SOUTH, WEST, POWER); }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One flat 1/16-high box over the whole cell for every state; Minecraft's wire shape
        // follows its connections.
        return Shapes.box(0, 0, 0, 1, 1 / 16.0, 1);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return canSurviveOn(level, below, level.getBlockState(below));
    }

    /** Wire lies on any block whose top face is sturdy. */
    private boolean canSurviveOn(BlockGetter level, BlockPos pos, BlockState state) {
        // Only sturdiness counts; Minecraft also lets wire rest on a hopper.
        return state.isFaceSturdy(level, pos, Direction.UP);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        // canClimb is always true and each side's result is kept as is; Minecraft passes it only
        // when the block above is not a redstone conductor, and then adjusts single or missing
        // connections.
        for (Map.Entry<Direction, EnumProperty<RedstoneSide>> entry : PROPERTY_BY_DIRECTION.entrySet())
            state = state.setValue(entry.getValue(), getConnectingSide(context.getLevel(), context.getClickedPos(), entry.getKey(), true));
        return state;
    }

    /** UP when wire lies one step up the side, SIDE when wire or a signal source is level or one step down. */
    private RedstoneSide getConnectingSide(BlockGetter level, BlockPos pos, Direction direction, boolean canClimb) {
        BlockPos side = pos.relative(direction);
        BlockState sideState = level.getBlockState(side);
        if (canClimb && level.getBlockState(side.above()).getBlock() instanceof RedstoneWireBlock && !sideState.canOcclude()
                || canClimb && level.getBlockState(side.above()).getBlock() instanceof RedstoneWireBlock && sideState.isFaceSturdy(level, side, Direction.UP))
            return RedstoneSide.UP;
        if (sideState.getBlock() instanceof RedstoneWireBlock || sideState.shouldRedstoneWireConnectTo(level, side, direction.getOpposite()))
            return RedstoneSide.SIDE;
        return !sideState.canOcclude() && level.getBlockState(side.below()).getBlock() instanceof RedstoneWireBlock
                ? RedstoneSide.SIDE : RedstoneSide.NONE;
    }
}
