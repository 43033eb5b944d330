/** Stand-in for Minecraft's SculkVeinBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SculkVeinBlock extends MultifaceSpreadeableBlock {
    public SculkVeinBlock(BlockBehaviour.Properties properties) { super(properties); }
}
