/** Stand-in for Minecraft's SpongeBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SpongeBlock extends Block {
    public SpongeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
