/*
 * Checks the redstone, glass and grass slab blocks on server and client test levels. A lamp slab
 * follows a neighbour's signal, also as a mixed half, and an ore slab lights on touch and goes
 * dark on a random tick. Glass, tinted glass and snowy grass slabs are drawn and lit like their
 * full blocks. Client tests register models with TestGame.models and read the quads that the block
 * renderer emits through draw(). Server tests change a signal with power() and read LIT at POS.
 */
package com.mibelix.extendedslabs.redglass;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;
import com.mibelix.extendedslabs.registry.ESMixedSlabs.SlabPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class RedstoneGlassTest {
    /**
     * Also shared with FabricRendererTest through a static import.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);
    private static final BlockState GRANITE = Blocks.GRANITE_SLAB.defaultBlockState();

    static BlockState state(String id) { return TestGame.block(id).defaultBlockState(); }

    /**
     * Reads LIT from whatever state is at POS, so it only works while POS holds a block with that
     * property.
     */
    private static boolean lit(Level level) { return level.getBlockState(POS).getValue(LIT); }

    /** A signal beside POS turns on or off, and POS hears of it. */
    private static void power(Level level, int strength) {
        // The signal sits on the east neighbour, and the update to POS is sent by hand with the
        // redstone block named as its source.
        level.setSignal(POS.east(), strength);
        level.neighborChanged(POS, Blocks.REDSTONE_BLOCK, null);
    }

    /** The quads the world renderer puts for pos; heights gets the y of each. */
    private static List<BakedQuad> draw(ClientLevel level, BlockPos pos, List<Float> heights) {
        BlockState state = level.getBlockState(pos);
        List<BakedQuad> quads = new ArrayList<>();
        // The consumer gets each quad with its y offset, so heights records how far the renderer
        // shifted the model. The model is looked up for this exact state, with the seed for pos.
        new ModelBlockRenderer().tesselateBlock((x, y, z, quad) -> { quads.add(quad); heights.add(y); }, 0, 0, 0, level, pos, state,
                Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(state), state.getSeed(pos));
        return quads;
    }

    @Test
    void lampSlabLightsWhilePoweredAlsoAsMixedHalf() {
        ServerLevel level = new ServerLevel();
        level.setBlock(POS, state("redstone_lamp_slab"), Block.UPDATE_ALL);
        // A lone lamp slab lights at strength 15 and goes dark again at 0.
        power(level, 15);
        assertTrue(lit(level));
        power(level, 0);
        assertFalse(lit(level));
        var pair = new SlabPair(state("redstone_lamp_slab"), GRANITE.setValue(SlabBlock.TYPE, SlabType.TOP));
        level.setBlock(POS, ESMixedSlabs.state(pair), Block.UPDATE_ALL);
        var mixed = (ESMixedSlabBlockEntity) level.getBlockEntity(POS);
        mixed.setSlabs(pair);
        // As the bottom of a mixed slab under a granite top, the lamp also lights. LIT is read
        // from the block entity's bottom state, not from the world state.
        power(level, 15);
        assertTrue(mixed.bottom().getValue(LIT));
        // A redstone block half keeps the lamp half lit without a signal.
        mixed.setSlabs(new SlabPair(mixed.bottom(), state("redstone_block_slab").setValue(SlabBlock.TYPE, SlabType.TOP)));
        power(level, 0);
        assertTrue(mixed.bottom().getValue(LIT));
        level.setBlock(POS, Blocks.REDSTONE_LAMP.defaultBlockState(), Block.UPDATE_ALL);
        power(level, 15);
        assertFalse(lit(level));
    }

    @Test
    void oreSlabLightsWhenTouchedRedstoneBlockSlabPowersLitWallKeepsItsShape() {
        ServerLevel level = new ServerLevel();
        Block ore = TestGame.block("redstone_ore_slab");
        level.setBlock(POS, ore.defaultBlockState(), Block.UPDATE_ALL);
        Player player = new Player(level);
        // Stepping on the ore while sneaking leaves it dark, and stepping on it without sneaking
        // lights it.
        player.setShiftKeyDown(true);
        ore.stepOn(level, POS, level.getBlockState(POS), player);
        assertFalse(lit(level));
        player.setShiftKeyDown(false);
        ore.stepOn(level, POS, level.getBlockState(POS), player);
        assertTrue(lit(level));
        // A random tick turns the lit ore off, and using it with an empty hand lights it again.
        level.getBlockState(POS).randomTick(level, POS, level.getRandom());
        assertFalse(lit(level));
        level.getBlockState(POS).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        assertTrue(lit(level));
        // The client level gets the lit state and a model for it before animateTick, which then
        // adds particles.
        ClientLevel client = new ClientLevel();
        client.setBlock(POS, level.getBlockState(POS), Block.UPDATE_ALL);
        TestGame.models(Map.of(level.getBlockState(POS), TestGame.quads("ore", 0, 0.5)));
        ore.animateTick(level.getBlockState(POS), client, POS, client.getRandom());
        assertFalse(client.particles.isEmpty());

        level.setBlock(POS, state("redstone_block_slab"), Block.UPDATE_ALL);
        // A redstone block slab at POS gives the block above a neighbour signal, while a granite
        // slab is no signal source.
        assertTrue(level.hasNeighborSignal(POS.above()));
        assertFalse(GRANITE.isSignalSource());
        BlockState wall = state("redstone_lamp_wall");
        // The lamp wall has the same shape lit as unlit.
        assertEquals(wall.getShape(level, POS).toAabbs(), wall.setValue(LIT, true).getShape(level, POS).toAabbs());
    }

    @Test
    void glassLosesFacesAgainstSameGlassAndLetsLightThrough() {
        BlockState glass = state("glass_slab");
        // Both states get six-sided half-height models, and each is placed next to a copy of
        // itself to the east.
        TestGame.models(Map.of(glass, TestGame.quads("glass", 0, 0.5), GRANITE, TestGame.quads("granite", 0, 0.5)));
        for (BlockState state : List.of(glass, GRANITE)) {
            ClientLevel level = new ClientLevel();
            level.setBlock(POS, state, Block.UPDATE_ALL);
            level.setBlock(POS.east(), state, Block.UPDATE_ALL);
            List<Direction> sides = draw(level, POS, new ArrayList<>()).stream().map(BakedQuad::direction).toList();
            // Glass beside the same glass drops its east face, leaving 5 quads, while granite
            // keeps all 6.
            assertEquals(state == glass ? 5 : 6, sides.size());
            assertEquals(state == GRANITE, sides.contains(Direction.EAST));
        }
        // Full glass shades at brightness 1.0, and the glass slab dampens no light.
        assertEquals(1.0F, Blocks.GLASS.defaultBlockState().getShadeBrightness(new ClientLevel(), POS));
        assertEquals(0, glass.getLightDampening());
        BlockState tinted = state("tinted_glass_slab"), air = Blocks.AIR.defaultBlockState();
        // A tinted glass slab costs 16 toward the air below and 0 toward the air above, and plain
        // glass costs 0.
        assertEquals(16, LightEngine.getLightDampeningInto(tinted, air, Direction.DOWN, 0));
        assertEquals(0, LightEngine.getLightDampeningInto(tinted, air, Direction.UP, 0));
        assertEquals(0, LightEngine.getLightDampeningInto(glass, air, Direction.DOWN, 0));
    }

    @Test
    void grassSlabUnderSnowLooksSnowyAndSunkSnowIsDrawnInTwoHalves() {
        BlockState grass = state("grass_block_slab"), snow = Blocks.SNOW.defaultBlockState();
        TestGame.models(Map.of(grass, TestGame.quads("grass", 0, 0.5), snow, TestGame.quads("snow", 0, 0.125),
                Blocks.GRASS_BLOCK.defaultBlockState().setValue(BlockStateProperties.SNOWY, true), TestGame.quads("snowy", 0, 0.5)));
        ClientLevel level = new ClientLevel();
        level.setBlock(POS, grass, Block.UPDATE_ALL);
        // The first pass draws plain grass. Snow is then set above, so the second pass expects the
        // snowy grass block's sprite on the slab.
        for (String sprite : List.of("minecraft:grass", "minecraft:snowy")) {
            assertEquals(List.of(sprite), draw(level, POS, new ArrayList<>()).stream().map(q -> q.materialInfo().sprite().name().toString()).distinct().toList());
            level.setBlock(POS.above(), snow, Block.UPDATE_ALL);
        }
        // Raised half a block into the block below, its bottom face on the slab.
        List<Float> heights = new ArrayList<>();
        List<BakedQuad> quads = draw(level, POS.above(), heights);
        // Five of the six snow quads are kept, and every first vertex sits at y 0.5 or higher.
        assertEquals(5, quads.size());
        assertTrue(quads.stream().allMatch(quad -> quad.position0().y() >= 0.5F));
        level.setBlock(POS.east(), snow, Block.UPDATE_ALL);
        draw(level, POS.east(), heights);
        // The snow on the slab is emitted with y -1, and the snow at POS.east() with 0.
        assertEquals(List.of(-1F, 0F), heights.stream().distinct().toList());
    }
}
