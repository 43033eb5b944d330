/** Stand-in for Minecraft's SpreadingSnowyBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SpreadingSnowyBlock extends SnowyDirtBlock {
    protected SpreadingSnowyBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** Grass lives while the block above lets light through and holds no full fluid (light levels are not kept). */
    private static boolean canStayAlive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        if (above.is(Blocks.SNOW) && above.getValue(SnowLayerBlock.LAYERS) == 1) return true;
        return above.getFluidState().getAmount() != 8 && !above.isSolidRender();
    }

    private static boolean canPropagate(BlockState state, LevelReader level, BlockPos pos) {
        return canStayAlive(state, level, pos) && !level.getFluidState(pos.above()).is(FluidTags.WATER);
    }

    /** Covered grass turns to dirt; else it spreads onto up to four dirt blocks nearby (3 below to 1 above). */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!canStayAlive(state, level, pos)) {
            level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
            return;
        }
        BlockState spread = defaultBlockState();
        for (int i = 0; i < 4; i++) {
            BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1);
            if (level.getBlockState(target).is(Blocks.DIRT) && canPropagate(spread, level, target)) {
                level.setBlockAndUpdate(target, spread.setValue(SNOWY, level.getBlockState(target.above()).is(Blocks.SNOW)));
            }
        }
    }
}
