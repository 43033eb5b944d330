/** Stand-in for Minecraft's TallGrassBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TallGrassBlock extends VegetationBlock {
    public TallGrassBlock(BlockBehaviour.Properties properties) { super(properties); }
}
