/** Stand-in for Minecraft's CandleCakeBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CandleCakeBlock extends Block {
    public CandleCakeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
