/** Stand-in for Minecraft's RootedDirtBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RootedDirtBlock extends Block {
    public RootedDirtBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
