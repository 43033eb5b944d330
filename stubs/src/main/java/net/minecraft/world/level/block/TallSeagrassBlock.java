/** Stand-in for Minecraft's TallSeagrassBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class TallSeagrassBlock extends DoublePlantBlock {
    public TallSeagrassBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }
}
