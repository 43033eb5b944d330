/** Stand-in for Minecraft's WallSkullBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WallSkullBlock extends Block {
    public WallSkullBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
