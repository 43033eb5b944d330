/** Stand-in for Minecraft's CopyPropertiesProvider: the block, with the properties of the state already there. */
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class CopyPropertiesProvider extends BlockStateProvider {
    private final Block block;

    public CopyPropertiesProvider(Block block) { this.block = block; }

    public Block block() { return block; }

    @Override
    public BlockState getState(LevelReader level, RandomSource random, BlockPos pos) { return block.withPropertiesOf(level.getBlockState(pos)); }
}
