/** Stand-in for Minecraft's SkullBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SkullBlock extends Block {
    public SkullBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
