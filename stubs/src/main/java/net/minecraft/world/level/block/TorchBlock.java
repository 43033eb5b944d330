/** Stand-in for Minecraft's TorchBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TorchBlock extends BaseTorchBlock {
    public TorchBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** Smoke and flame above the torch's tip. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        double x = pos.getX() + 0.5, y = pos.getY() + 0.7, z = pos.getZ() + 0.5;
        level.addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0, 0);
        // Vanilla takes the flame particle as a constructor argument; this stub always uses FLAME.
        level.addParticle(ParticleTypes.FLAME, x, y, z, 0, 0, 0);
    }
}
