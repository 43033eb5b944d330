/** Stand-in for Minecraft's ModelManager: holds the current model set; a reload replaces it. */
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
    private BlockStateModelSet blockStateModelSet = new BlockStateModelSet(Map.of(), missing());

    public BlockStateModelSet getBlockStateModelSet() { return blockStateModelSet; }

    public BlockStateModel getMissingModel() { return blockStateModelSet.missingModel(); }

    /** What a resource reload ends with: new baked models (and a new missing model), so caches keyed on them restart. */
    public void reload(Map<BlockState, BlockStateModel> models) { blockStateModelSet = new BlockStateModelSet(models, missing()); }

    /** The missing model of the stand-in has no parts. */
    private static BlockStateModel missing() {
        return new BlockStateModel() {
            @Override public void collectParts(RandomSource random, List<BlockStateModelPart> parts) {}

            @Override public Material.Baked particleMaterial() { return null; }

            @Override public int materialFlags() { return 0; }
        };
    }
}
