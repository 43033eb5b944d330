/** Stand-in for Minecraft's DiodeBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class DiodeBlock extends HorizontalDirectionalBlock {
    protected DiodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
