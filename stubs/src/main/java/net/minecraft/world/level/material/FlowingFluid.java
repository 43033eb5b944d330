/** Stand-in for Minecraft's FlowingFluid: only what extendedslabs calls. */
package net.minecraft.world.level.material;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FlowingFluid extends Fluid {
    private final Map<Integer, FluidState> flowing = new HashMap<>();

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    protected abstract Block legacyBlock();

    /** The source state, falling or not; the same values give the same instance. */
    public FluidState getSource(boolean falling) { return falling ? getFlowing(8, true) : getSource().defaultFluidState(); }

    /** A flowing state of the given amount (1..8). */
    public FluidState getFlowing(int amount, boolean falling) {
        FlowingFluid flow = (FlowingFluid) getFlowing();
        return flow.flowing.computeIfAbsent(amount + (falling ? 16 : 0), key -> new FluidState(flow, amount, falling));
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        Block block = legacyBlock();
        int level = state.isSource() ? 0 : state.isFalling() ? 8 : 8 - state.getAmount();
        return block.defaultBlockState().trySetValue(LiquidBlock.LEVEL, level);
    }
}
