/** Stand-in for Minecraft's TwistingVinesBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TwistingVinesBlock extends Block {
    public TwistingVinesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
