/** Stand-in for Minecraft's PoweredBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class PoweredBlock extends Block {
    public PoweredBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
