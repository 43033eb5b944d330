/** Stand-in for Minecraft's TwistingVinesPlantBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TwistingVinesPlantBlock extends Block {
    public TwistingVinesPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
