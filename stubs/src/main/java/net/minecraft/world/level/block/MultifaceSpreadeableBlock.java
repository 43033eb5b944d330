/** Stand-in for Minecraft's MultifaceSpreadeableBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class MultifaceSpreadeableBlock extends MultifaceBlock {
    protected MultifaceSpreadeableBlock(BlockBehaviour.Properties properties) { super(properties); }
}
