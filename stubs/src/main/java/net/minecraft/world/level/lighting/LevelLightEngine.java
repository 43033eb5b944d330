/** Stand-in for Minecraft's LevelLightEngine: records the positions checked; no light is computed. */
package net.minecraft.world.level.lighting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    /** Stand-in only: every position passed to checkBlock, in order, for tests to read. */
    public final List<BlockPos> checked = new ArrayList<>();

    public void checkBlock(BlockPos pos) { checked.add(pos.immutable()); }
}
