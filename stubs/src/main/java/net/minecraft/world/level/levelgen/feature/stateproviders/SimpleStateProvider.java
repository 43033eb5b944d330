/** Stand-in for Minecraft's SimpleStateProvider: only what extendedslabs calls. */
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleStateProvider extends BlockStateProvider {
    private final BlockState state;

    public SimpleStateProvider(BlockState state) { this.state = state; }

    public BlockState state() { return state; }

    @Override
    public BlockState getState(LevelReader level, RandomSource random, BlockPos pos) { return state; }
}
