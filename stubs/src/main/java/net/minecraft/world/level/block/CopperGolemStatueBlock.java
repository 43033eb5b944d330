/** Stand-in for Minecraft's CopperGolemStatueBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CopperGolemStatueBlock extends Block {
    public CopperGolemStatueBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
