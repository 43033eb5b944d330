/** Stand-in for Minecraft's GlowLichenBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class GlowLichenBlock extends MultifaceSpreadeableBlock {
    public GlowLichenBlock(BlockBehaviour.Properties properties) { super(properties); }
}
