/** Stand-in for Minecraft's MagmaBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class MagmaBlock extends Block {
    public MagmaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
