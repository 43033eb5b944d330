/** Stand-in for Minecraft's WallBannerBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WallBannerBlock extends Block {
    public WallBannerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
