/** Stand-in for Minecraft's CactusFlowerBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CactusFlowerBlock extends VegetationBlock {
    public CactusFlowerBlock(BlockBehaviour.Properties properties) { super(properties); }
}
