/** Stand-in for Minecraft's FallingBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FallingBlock extends Block {
    protected FallingBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** A falling block passes through air, fire, liquids and replaceable blocks. */
    public static boolean isFree(BlockState state) {
        return state.isAir() || state.getBlock() instanceof BaseFireBlock || state.getBlock() instanceof LiquidBlock || state.canBeReplaced();
    }
}
