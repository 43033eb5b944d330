/** Stand-in for Minecraft's BakedModel (Fabric-era Minecraft): a model's quads per side for a state. */
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random);
}
