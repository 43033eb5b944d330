/** Stand-in for Minecraft's MyceliumBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class MyceliumBlock extends SpreadingSnowyBlock {
    public MyceliumBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
