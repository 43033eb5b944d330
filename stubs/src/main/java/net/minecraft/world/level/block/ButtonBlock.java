/** Stand-in for Minecraft's ButtonBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Nothing here presses the button or releases it after ticksToStayPressed. Minecraft does both, on
 * use, on arrow hits and in its tick, so POWERED changes here only when it is set from outside.
 */
public class ButtonBlock extends FaceAttachedHorizontalDirectionalBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    private final BlockSetType type;
    private final int ticksToStayPressed;

    public ButtonBlock(BlockSetType type, int ticksToStayPressed, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
        this.ticksToStayPressed = ticksToStayPressed;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(POWERED, false).setValue(FACE, AttachFace.WALL));
    }

    public BlockSetType type() { return type; }

    public int ticksToStayPressed() { return ticksToStayPressed; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, POWERED, FACE); }

    /** 6x4 sixteenths against its support, 2 deep (1 while pressed). */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        double depth = (state.getValue(POWERED) ? 1 : 2) / 16.0;
        Direction facing = state.getValue(FACING);
        boolean alongX = facing.getAxis() == Direction.Axis.X;
        return switch (state.getValue(FACE)) {
            case FLOOR -> alongX ? Shapes.box(0.375, 0, 0.3125, 0.625, depth, 0.6875) : Shapes.box(0.3125, 0, 0.375, 0.6875, depth, 0.625);
            case CEILING -> alongX ? Shapes.box(0.375, 1 - depth, 0.3125, 0.625, 1, 0.6875) : Shapes.box(0.3125, 1 - depth, 0.375, 0.6875, 1, 0.625);
            case WALL -> switch (facing) {
                case EAST -> Shapes.box(0, 0.375, 0.3125, depth, 0.625, 0.6875);
                case WEST -> Shapes.box(1 - depth, 0.375, 0.3125, 1, 0.625, 0.6875);
                case SOUTH -> Shapes.box(0.3125, 0.375, 0, 0.6875, 0.625, depth);
                default -> Shapes.box(0.3125, 0.375, 1 - depth, 0.6875, 0.625, 1);
            };
        };
    }

    @Override
    protected boolean isSignalSource(BlockState state) { return true; }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) && getConnectedDirection(state) == direction ? 15 : 0;
    }
}
