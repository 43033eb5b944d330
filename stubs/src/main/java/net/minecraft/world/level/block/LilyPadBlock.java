/** Stand-in for Minecraft's LilyPadBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LilyPadBlock extends VegetationBlock {
    public LilyPadBlock(BlockBehaviour.Properties properties) { super(properties); }
}
