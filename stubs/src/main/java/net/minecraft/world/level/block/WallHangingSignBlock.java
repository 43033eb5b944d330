/** Stand-in for Minecraft's WallHangingSignBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.WoodType;

public class WallHangingSignBlock extends SignBlock {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    public WallHangingSignBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(type, properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    /** Held when the block on either side along the sign's bar is solid. */
    public boolean canPlace(BlockState state, LevelReader level, BlockPos pos) {
        Direction side = state.getValue(FACING).getClockWise();
        // Minecraft needs a full sturdy face, or a wall hanging sign on the same axis; this stub
        // takes any solid block.
        return level.getBlockState(pos.relative(side)).isSolid() || level.getBlockState(pos.relative(side.getOpposite())).isSolid();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return canPlace(state, level, pos); }
}
