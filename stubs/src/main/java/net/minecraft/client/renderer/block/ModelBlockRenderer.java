/** Stand-in for Minecraft's ModelBlockRenderer: hands a block model's quads on; nothing is lit or drawn. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    /** Puts every quad of the model's parts (variant picked by the seed), at x, y, z; no culling or light. */
    public void tesselateBlock(BlockQuadOutput output, float x, float y, float z, BlockAndTintGetter level, BlockPos pos,
            BlockState state, BlockStateModel model, long seed) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        model.collectParts(RandomSource.create(seed), parts);
        for (BlockStateModelPart part : parts) {
            for (BakedQuad quad : part.getQuads(null)) output.put(x, y, z, quad);
            for (Direction direction : Direction.values()) {
                for (BakedQuad quad : part.getQuads(direction)) output.put(x, y, z, quad);
            }
        }
    }

    // The BakedModel path of Fabric-era Minecraft (the Fabric renderer mixins target it). Keep it below the
    // main tesselateBlock: a mixin naming "tesselateBlock" alone selects the first one declared.

    public void tesselateBlock(BlockAndTintGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack poses,
            VertexConsumer vertices, boolean checkSides, RandomSource random, long seed, int overlay) {
        tesselateWithoutAO(level, model, state, pos, poses, vertices, checkSides, random, seed, overlay);
    }

    /** Plain: the same as without ambient occlusion (no light is computed). */
    public void tesselateWithAO(BlockAndTintGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack poses,
            VertexConsumer vertices, boolean checkSides, RandomSource random, long seed, int overlay) {
        for (Direction side : sides()) {
            for (BakedQuad quad : model.getQuads(state, side, random)) vertices.putBulkData(poses.last(), quad, 1, 1, 1, 1, 0, overlay);
        }
    }

    /** Each side's quads, then the unculled ones, put with full brightness; no culling. */
    public void tesselateWithoutAO(BlockAndTintGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack poses,
            VertexConsumer vertices, boolean checkSides, RandomSource random, long seed, int overlay) {
        for (Direction side : sides()) {
            for (BakedQuad quad : model.getQuads(state, side, random)) vertices.putBulkData(poses.last(), quad, 1, 1, 1, 1, 0, overlay);
        }
    }

    /** A model drawn alone (items, falling blocks); state may be null. */
    public void renderModel(PoseStack.Pose pose, VertexConsumer vertices, BlockState state, BakedModel model,
            float red, float green, float blue, int light, int overlay) {
        for (Direction side : sides()) {
            for (BakedQuad quad : model.getQuads(state, side, RandomSource.create(42L))) {
                vertices.putBulkData(pose, quad, red, green, blue, 1, light, overlay);
            }
        }
    }

    private static List<Direction> sides() {
        List<Direction> sides = new ArrayList<>(List.of(Direction.values()));
        sides.add(null);
        return sides;
    }
}
