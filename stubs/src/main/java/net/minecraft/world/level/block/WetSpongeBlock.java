/** Stand-in for Minecraft's WetSpongeBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WetSpongeBlock extends Block {
    public WetSpongeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
