/** Stand-in for Minecraft's BambooSaplingBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BambooSaplingBlock extends Block {
    public BambooSaplingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
