/** Stand-in for Minecraft's CakeBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CakeBlock extends Block {
    public CakeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
