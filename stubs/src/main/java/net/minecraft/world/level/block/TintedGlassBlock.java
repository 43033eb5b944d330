/** Stand-in for Minecraft's TintedGlassBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TintedGlassBlock extends TransparentBlock {
    public TintedGlassBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** Tinted glass lets light through nowhere. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state) { return false; }

    @Override
    protected int getLightDampening(BlockState state) { return 15; }
}
