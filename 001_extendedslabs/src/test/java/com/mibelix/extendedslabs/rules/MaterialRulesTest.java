/*
 * Exercises material-specific slab behaviour by calling the vanilla entry points the game would
 * call, such as getDrops, randomTick, performBonemeal, stepOn, tick and updateShape. These calls
 * run against a ServerLevel that records entities, scheduled ticks and level events for the
 * assertions. JUnit makes a new instance per test method, so each test starts from an empty level,
 * the origin as its position and a random seeded with 1. Outcomes that depend on chance are
 * reached by repeating calls in capped loops. With the fixed seed, those loops end the same way on
 * each run.
 */
package com.mibelix.extendedslabs.rules;

import static com.mibelix.extendedslabs.TestGame.block;
import static com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock.FACING;
import static net.minecraft.world.level.block.BonemealSource.ITEM;
import static net.minecraft.world.level.block.SlabBlock.TYPE;
import static net.minecraft.world.level.block.state.properties.SlabType.DOUBLE;
import static net.minecraft.world.level.block.state.properties.SlabType.TOP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;
import com.mibelix.extendedslabs.registry.ESMixedSlabs.SlabPair;
import com.mibelix.extendedslabs.util.ESMaterialGrowth;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelEventHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.VegetationPatchFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.SimpleStateProvider;
import net.minecraft.world.level.levelgen.placement.CaveSurface;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.junit.jupiter.api.Test;

/** Material rules, each driven from the vanilla method the game calls. */
class MaterialRulesTest {
    private final ServerLevel level = new ServerLevel();
    private final BlockPos pos = BlockPos.ZERO;
    /**
     * A fixed seed keeps random ticks, bone meal and the patch feature reproducible, so a loop
     * that passes once keeps passing.
     */
    private final RandomSource random = RandomSource.create(1L);

    /**
     * Sums the counts of every stack whose item is the block's item, so one stack of 2 and two
     * stacks of 1 both give 2; stacks of other items add nothing.
     */
    private static int count(List<ItemStack> drops, Block block) {
        return drops.stream().filter(stack -> stack.getItem() == block.asItem()).mapToInt(ItemStack::getCount).sum();
    }

    private void fall() {
        // Ticks every entity 200 times, which is enough for a falling block to land from y 4. The
        // list is copied each round because a tick may remove the entity or add new ones, such as
        // a landed block's item drop; those new entities start ticking in the next round.
        for (int i = 0; i < 200; i++) List.copyOf(level.entities).forEach(Entity::tick);
    }

    @Test
    void shapesDropLikeTheirSource() {
        Block vertical = block("vertical_granite_slab");
        BlockState doubled = vertical.defaultBlockState().setValue(ESPVerticalSlabBlock.DOUBLE, true);
        // With no entity in the loot params, the doubled vertical slab drops as two items of the
        // vertical slab, one per half.
        assertEquals(2, count(doubled.getDrops(new LootParams.Builder(level)), vertical));
        // Without the tool nothing drops; an explosion drops an ore slab itself.
        var byHand = new LootParams.Builder(level).withOptionalParameter(LootContextParams.THIS_ENTITY, new Player(level));
        assertTrue(doubled.getDrops(byHand).isEmpty());
        Block ore = block("coal_ore_slab");
        // This mutates the same builder, so the params now carry both the player and an explosion
        // radius; the vanilla granite check afterwards runs with identical params for comparison.
        byHand.withOptionalParameter(LootContextParams.EXPLOSION_RADIUS, 1.0F);
        assertEquals(1, count(ore.defaultBlockState().getDrops(byHand), ore));
        assertEquals(1, count(Blocks.GRANITE.defaultBlockState().getDrops(byHand), Blocks.GRANITE));
    }

    @Test
    void grassSlabSpreadsOntoDirtSlabAndDecaysWhenCovered() {
        BlockState grass = block("grass_block_slab").defaultBlockState().setValue(TYPE, TOP);
        BlockState dirt = block("dirt_slab").defaultBlockState().setValue(TYPE, TOP);
        level.setBlock(pos, grass, Block.UPDATE_ALL);
        level.setBlock(pos.east(), dirt, Block.UPDATE_ALL);
        // Random ticks the grass slab until the eastern dirt slab changes or 200 ticks pass;
        // spreading keeps the TOP type, so the result must equal the grass state itself.
        for (int i = 0; i < 200 && level.getBlockState(pos.east()) == dirt; i++) level.getBlockState(pos).randomTick(level, pos, random);
        assertEquals(grass, level.getBlockState(pos.east()));
        // A full block on top covers the grass; a single random tick is enough for it to decay,
        // and the decayed state keeps TYPE TOP to match the dirt state.
        level.setBlock(pos.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.getBlockState(pos).randomTick(level, pos, random);
        assertEquals(dirt, level.getBlockState(pos));
    }

    @Test
    void boneMealOnGrassSlabAndMossPatchIntoShapes() {
        BlockState grass = block("grass_block_slab").defaultBlockState();
        level.setBlock(pos, grass, Block.UPDATE_ALL);
        BonemealableBlock meal = (BonemealableBlock) grass.getBlock();
        // ITEM is the bone meal source used for both the target check and the growth call.
        assertTrue(meal.isValidBonemealTarget(level, pos, grass, ITEM));
        meal.performBonemeal(level, random, pos, grass, ITEM);
        // The growth lands on the block above the slab, where short grass appears.
        assertSame(Blocks.SHORT_GRASS, level.getBlockState(pos.above()).getBlock());
        BlockState granite = block("vertical_granite_slab").defaultBlockState();
        // A material without growth, like granite, is rejected as a bone meal target.
        assertFalse(((BonemealableBlock) granite.getBlock()).isValidBonemealTarget(level, pos, granite, ITEM));
        // A moss patch 1 deep, under the view as bone meal runs it, turns the mixed slab's dirt half only.
        BlockState dirt = block("dirt_slab").defaultBlockState().setValue(TYPE, DOUBLE);
        BlockState west = block("vertical_dirt_slab").defaultBlockState().setValue(FACING, Direction.WEST);
        SlabPair pair = new SlabPair(west, block("vertical_granite_slab").defaultBlockState().setValue(FACING, Direction.EAST));
        // The mixed slab sits one below the patch origin; its first half is the west-facing dirt
        // shape, which is read back later as bottom().
        level.setBlock(pos.below(), ESMixedSlabs.state(pair), Block.UPDATE_ALL);
        ((ESMixedSlabBlockEntity) level.getBlockEntity(pos.below())).setSlabs(pair);
        // Two blocks down, outside the patch depth of 1, a double dirt slab is the control that
        // must stay unchanged.
        level.setBlock(pos.offset(0, -2, 0), dirt, Block.UPDATE_ALL);
        VegetationPatchFeature patch = new VegetationPatchFeature(state -> state.is(Blocks.DIRT),
                Holder.direct(new SimpleStateProvider(Blocks.MOSS_BLOCK.defaultBlockState())), CaveSurface.FLOOR, 1, 0);
        ESMaterialGrowth.withView(level, () -> patch.place(level, null, random, pos));
        // Only the dirt half becomes the moss shape, and withPropertiesOf carries its WEST facing
        // across; the granite half is left as it was.
        assertEquals(block("vertical_moss_block_slab").withPropertiesOf(west), ((ESMixedSlabBlockEntity) level.getBlockEntity(pos.below())).bottom());
        assertEquals(dirt, level.getBlockState(pos.offset(0, -2, 0)));
    }

    @Test
    void spongeSlabSoaksWaterAndDriesWithClouds() {
        level.setBlock(pos.east(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        // Placing the dry sponge slab next to water soaks the water up: the slab turns wet and the
        // water cell becomes air.
        level.setBlock(pos, block("sponge_slab").defaultBlockState(), Block.UPDATE_ALL);
        BlockState wet = block("wet_sponge_slab").defaultBlockState();
        assertEquals(wet, level.getBlockState(pos));
        assertTrue(level.getBlockState(pos.east()).isAir());
        // With water evaporation enabled, a wet sponge slab placed afterwards dries on placement
        // and records an evaporation event.
        level.environmentAttributes().set(EnvironmentAttributes.WATER_EVAPORATES, true);
        level.setBlock(pos.west(), wet, Block.UPDATE_ALL);
        assertSame(block("sponge_slab"), level.getBlockState(pos.west()).getBlock());
        // The event's data is passed untouched to the client handler below; the test does not
        // interpret it.
        int data = level.levelEvents.getLast().data();
        TestGame.models(Map.of(wet, TestGame.quads("sponge", 0, 0.5)));
        ClientLevel client = new ClientLevel();
        new LevelEventHandler(Minecraft.getInstance(), client).levelEvent(LevelEvent.PARTICLES_WATER_EVAPORATING, pos, data);
        assertFalse(client.particles.isEmpty());
        // Every particle sits at or below y 0.5, so the effect follows the slab's half height
        // rather than a full block.
        assertTrue(client.particles.stream().allMatch(particle -> particle.y() <= 0.5));
    }

    @Test
    void magmaSlabBurnsAndSoulSandSlabHoldsABubbleColumn() {
        BlockState magma = block("magma_block_slab").defaultBlockState();
        level.setBlock(pos, magma, Block.UPDATE_ALL);
        LivingEntity walker = new LivingEntity(level);
        magma.getBlock().stepOn(level, pos, magma, walker);
        Blocks.STONE.stepOn(level, pos, Blocks.STONE.defaultBlockState(), walker);
        // Only the magma step hurts; the stone stepOn call is the control, and the asserted health
        // of 19 covers both steps.
        assertEquals(19.0F, walker.getHealth());
        // Three blocks south keeps the soul sand setup clear of the magma slab at the origin and
        // its neighbours.
        BlockPos soul = new BlockPos(0, 0, 3);
        level.setBlock(soul, block("soul_sand_slab").defaultBlockState(), Block.UPDATE_ALL);
        // Soul sand's collision top is 2/16 below its full height, so a bottom slab ends at 8/16 -
        // 2/16 = 0.375.
        assertEquals(0.375, level.getBlockState(soul).getCollisionShape(level, soul).toAabbs().getFirst().maxY, 1.0E-9);
        level.setBlock(soul.above(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        // Placing water on the soul sand slab schedules a tick at the water's own position.
        assertEquals(soul.above(), level.scheduledTicks.getLast().pos());
        level.getBlockState(soul.above()).tick(level, soul.above(), random);
        BlockState column = level.getBlockState(soul.above());
        // DRAG_DOWN false is the upward column, the kind soul sand makes.
        assertEquals(Blocks.BUBBLE_COLUMN.defaultBlockState().setValue(BubbleColumnBlock.DRAG_DOWN, false), column);
        assertTrue(column.canSurvive(level, soul.above()));
        // A neighbour's change and a shape update from below schedule it too; one from above does not.
        BlockState water = Blocks.WATER.defaultBlockState();
        // Cleared so that only the next three calls are counted.
        level.scheduledTicks.clear();
        water.handleNeighborChanged(level, soul.above(), Blocks.STONE, null, false);
        // An update coming from above (Direction.UP) is the one that must not add a tick.
        water.updateShape(level, level, soul.above(), Direction.UP, soul.above().above(), water, random);
        water.updateShape(level, level, soul.above(), Direction.DOWN, soul, level.getBlockState(soul), random);
        // Two ticks are expected: one from the neighbour change and one from the update from
        // below.
        assertEquals(2, level.scheduledTicks.size());
    }

    @Test
    void sandSlabsFallAsHalvesAndMergeWhereTheyLand() {
        Block sand = block("sand_slab");
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        BlockPos high = pos.offset(0, 4, 0);
        level.setBlock(high, sand.defaultBlockState().setValue(TYPE, DOUBLE), Block.UPDATE_ALL);
        // The tick starts the double slab falling from y 4 towards the stone at y 0.
        level.getBlockState(high).tick(level, high, random);
        fall();
        // It settles directly on the stone, at y 1, and is still a double slab.
        assertEquals(sand.defaultBlockState().setValue(TYPE, DOUBLE), level.getBlockState(pos.above()));
        // A supported top slab settles instead of falling.
        BlockState top = sand.defaultBlockState().setValue(TYPE, TOP);
        level.setBlock(pos.offset(0, 2, 0), top, Block.UPDATE_ALL);
        // The top slab at y 2 rests on the double slab below. Its tick turns it into the default
        // bottom-slab state in the same cell and leaves no entity in the level.
        top.tick(level, pos.offset(0, 2, 0), random);
        assertEquals(sand.defaultBlockState(), level.getBlockState(pos.offset(0, 2, 0)));
        assertTrue(level.entities.isEmpty());
        // A double vertical slab landing on it drops as two.
        level.setBlock(high, block("vertical_sand_slab").defaultBlockState().setValue(ESPVerticalSlabBlock.DOUBLE, true), Block.UPDATE_ALL);
        // This vertical double slab falls onto the bottom sand slab at y 2 and ends up as one item
        // entity whose stack holds 2.
        level.getBlockState(high).tick(level, high, random);
        fall();
        assertEquals(2, ((ItemEntity) level.entities.getFirst()).getItem().getCount());
    }
}
