/** Stand-in for Minecraft's DragonEggBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DragonEggBlock extends Block {
    public DragonEggBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
