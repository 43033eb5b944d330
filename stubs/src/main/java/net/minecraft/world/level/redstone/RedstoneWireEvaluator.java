/** Stand-in for Minecraft's RedstoneWireEvaluator: only the methods extendedslabs targets, plainly. */
package net.minecraft.world.level.redstone;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public abstract class RedstoneWireEvaluator {
    protected RedstoneWireEvaluator() {}

    protected int getWireSignal(BlockPos pos, BlockState state) {
        return state.is(Blocks.REDSTONE_WIRE) ? state.getValue(BlockStateProperties.POWER) : 0;
    }

    /** The strongest wire beside pos (or one step up or down beside it), less one hop. */
    protected int getIncomingWireSignal(Level level, BlockPos pos) {
        int power = 0;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(direction);
            for (BlockPos wire : new BlockPos[] {side, side.above(), side.below()})
                power = Math.max(power, getWireSignal(wire, level.getBlockState(wire)));
        }
        return Math.max(0, power - 1);
    }
}
