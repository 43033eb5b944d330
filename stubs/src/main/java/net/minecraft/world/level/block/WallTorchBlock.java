/** Stand-in for Minecraft's WallTorchBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class WallTorchBlock extends TorchBlock {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    public WallTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockPos support = pos.relative(facing.getOpposite());
        return level.getBlockState(support).isFaceSturdy(level, support, facing);
    }

    /** The particles sit at the tip, leaning away from the wall. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        Direction away = state.getValue(FACING);
        // The offset is 0.27 along FACING, so a north-facing torch gets z 0.23 in its cell;
        // Minecraft offsets along the opposite direction, which gives 0.77.
        double x = pos.getX() + 0.5 + 0.27 * away.getStepX(), y = pos.getY() + 0.92, z = pos.getZ() + 0.5 + 0.27 * away.getStepZ();
        level.addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0, 0);
        // This is always FLAME here, while Minecraft uses the torch's own flame particle.
        level.addParticle(ParticleTypes.FLAME, x, y, z, 0, 0, 0);
    }
}
