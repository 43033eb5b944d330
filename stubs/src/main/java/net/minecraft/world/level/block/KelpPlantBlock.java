/** Stand-in for Minecraft's KelpPlantBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class KelpPlantBlock extends Block {
    public KelpPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
