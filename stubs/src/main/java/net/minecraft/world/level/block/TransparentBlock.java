/** Stand-in for Minecraft's TransparentBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TransparentBlock extends Block {
    public TransparentBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** Faces between two blocks of the same glass are not drawn. */
    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacent, Direction direction) { return adjacent.is(this); }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) { return true; }
}
