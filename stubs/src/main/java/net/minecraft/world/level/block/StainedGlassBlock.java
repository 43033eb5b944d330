/** Stand-in for Minecraft's StainedGlassBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StainedGlassBlock extends TransparentBlock {
    public StainedGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
