/*
 * Runs the Fabric renderer hooks on two cases. First, one model made of two half-height parts is
 * rendered for glass and for stone. Second, snow models are tessellated on top of a grass block
 * slab and one block east of it, recording the pose's y translation for every quad.
 */
package com.mibelix.extendedslabs.redglass;

import static com.mibelix.extendedslabs.redglass.RedstoneGlassTest.POS;
import static com.mibelix.extendedslabs.TestGame.quads;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Fabric's renderer hooks: run with the fabric mixin config too, in a Surefire execution of their own. */
class FabricRendererTest {
    @Test
    void glassAloneLosesInnerFacesAndSunkSnowIsDrawnHalfABlockLower() {
        // Quads for two halves, 0 to 0.5 and 0.5 to 1, with no cull faces. Stone draws all 12,
        // while glass drops the two inner faces where the halves meet, leaving 10.
        BakedModel halves = (state, side, random) -> side == null ? quads("glass", 0, 0.5, 0.5, 1) : List.of();
        for (Block block : List.of(Blocks.GLASS, Blocks.STONE)) {
            List<Object> drawn = new ArrayList<>();
            new ModelBlockRenderer().renderModel(new PoseStack().last(), (pose, quad, r, g, b, a, light, overlay) -> drawn.add(quad),
                    block.defaultBlockState(), halves, 1, 1, 1, 0, 0);
            assertEquals(block == Blocks.GLASS ? 10 : 12, drawn.size());
        }
        ClientLevel level = new ClientLevel();
        level.setBlock(POS, RedstoneGlassTest.state("grass_block_slab"), Block.UPDATE_ALL);
        BakedModel snow = (state, side, random) -> side == null ? quads("snow", 0, 0.125) : List.of();
        List<Float> heights = new ArrayList<>();
        // Snow above the slab is drawn shifted down by 0.5, while snow one block east, over
        // nothing, keeps 0.
        for (var at : List.of(POS.above(), POS.east().above())) {
            level.setBlock(at, Blocks.SNOW.defaultBlockState(), Block.UPDATE_ALL);
            new ModelBlockRenderer().tesselateBlock(level, snow, Blocks.SNOW.defaultBlockState(), at, new PoseStack(),
                    (pose, quad, r, g, b, a, light, overlay) -> heights.add(pose.pose().m31()), true, RandomSource.create(0), 0, 0);
        }
        // Six quads for each of the two snow blocks.
        assertEquals(12, heights.size());
        assertEquals(List.of(-0.5F, 0F), heights.stream().distinct().toList());
    }
}
