/** Stand-in for Minecraft's WeepingVinesPlantBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WeepingVinesPlantBlock extends Block {
    public WeepingVinesPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
