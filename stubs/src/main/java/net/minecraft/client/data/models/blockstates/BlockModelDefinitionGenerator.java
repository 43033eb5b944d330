/** Stand-in for Minecraft's BlockModelDefinitionGenerator: only what extendedslabs calls. */
package net.minecraft.client.data.models.blockstates;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;
import net.minecraft.world.level.block.Block;

/** Makes the blockstate file of one block. */
public interface BlockModelDefinitionGenerator {
    Block block();

    BlockStateModelDispatcher create();
}
