/** Stand-in for Minecraft's ParticleEngine: only the block-crack particles; nothing is drawn. */
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class ParticleEngine {
    protected ClientLevel level;
    /** The block states of the crack particles added, in order (a test can read them). */
    public final List<BlockState> crackStates = new ArrayList<>();

    public ParticleEngine(ClientLevel level) { this.level = level; }

    public void setLevel(ClientLevel level) { this.level = level; }

    /** One crack particle on the hit face of the block being mined, showing the block's state. */
    public void crack(BlockPos pos, Direction side) {
        BlockState state = level.getBlockState(pos);
        if (!state.isAir()) crackStates.add(state);
    }
}
