/** Stand-in for Minecraft's BellBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class BellBlock extends Block {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<BellAttachType> ATTACHMENT = BlockStateProperties.BELL_ATTACHMENT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public BellBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(ATTACHMENT, BellAttachType.FLOOR).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, ATTACHMENT, POWERED); }

    /** Whether a hit rings the bell; the ringing itself (sound, block entity swing) is not rebuilt. */
    public boolean onHit(Level level, BlockState state, BlockHitResult hit, Player player, boolean canRingBell) {
        Direction direction = hit.getDirection();
        double y = hit.getLocation().y - hit.getBlockPos().getY();
        // This is true for any proper hit, even with no bell block entity. Minecraft returns true
        // only when its block entity actually rings, and false otherwise.
        return canRingBell && isProperHit(state, direction, y);
    }

    /** A hit on the bell's body: below 13/16, on a side the bell faces (floor/ceiling) or any side (wall). */
    private boolean isProperHit(BlockState state, Direction direction, double y) {
        if (direction.getAxis() == Direction.Axis.Y || y > 0.8124) return false;
        Direction facing = state.getValue(FACING);
        return switch (state.getValue(ATTACHMENT)) {
            case FLOOR -> facing.getAxis() == direction.getAxis();
            case SINGLE_WALL, DOUBLE_WALL -> facing.getAxis() != direction.getAxis();
            case CEILING -> true;
        };
    }
}
