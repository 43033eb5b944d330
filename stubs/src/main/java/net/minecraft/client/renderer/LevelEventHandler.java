/** Stand-in for Minecraft's LevelEventHandler: the client's effects of level events; only the sponge drying is plain-real. */
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;

public class LevelEventHandler {
    private final Minecraft minecraft;
    private final ClientLevel level;

    public LevelEventHandler(Minecraft minecraft, ClientLevel level) {
        this.minecraft = minecraft;
        this.level = level;
    }

    /** 2009 (water evaporating from a wet sponge): clouds above the block; other events show nothing here. */
    public void levelEvent(int type, BlockPos pos, int data) {
        if (type == 2009) {
            RandomSource random = level.getRandom();
            for (int i = 0; i < 8; i++) {
                level.addParticle(ParticleTypes.CLOUD, pos.getX() + random.nextDouble(), pos.getY() + 1.2, pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
            }
        }
    }
}
