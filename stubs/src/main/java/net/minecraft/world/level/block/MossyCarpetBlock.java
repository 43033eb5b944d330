/** Stand-in for Minecraft's MossyCarpetBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class MossyCarpetBlock extends Block {
    public MossyCarpetBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
