/** Stand-in for Minecraft's WeepingVinesBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WeepingVinesBlock extends Block {
    public WeepingVinesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
