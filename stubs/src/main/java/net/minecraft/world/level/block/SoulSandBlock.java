/** Stand-in for Minecraft's SoulSandBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SoulSandBlock extends Block {
    public SoulSandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
