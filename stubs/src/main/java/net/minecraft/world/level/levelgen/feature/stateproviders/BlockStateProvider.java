/** Stand-in for Minecraft's BlockStateProvider: only what extendedslabs calls. */
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    /** The state to place at pos. */
    public abstract BlockState getState(LevelReader level, RandomSource random, BlockPos pos);
}
