/** Stand-in for Minecraft's HangingMossBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class HangingMossBlock extends Block {
    public HangingMossBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
