/*
 * Drives axe, shovel, hoe and honeycomb through Item.useOn on the block at POS, with the click on
 * its north face at a chosen height inside the block. The height picks the half: 0.25 hits the
 * lower half and 0.75 the upper one, which is what lets a tool act on one half of a mixed slab.
 * Results are read from the block state, from the mixed slab's block entity, or from what the
 * level records: sounds, level events and spawned entities.
 */
package com.mibelix.extendedslabs.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Tools on shapes and mixed halves, honeycomb on a vanilla copper half. */
class ToolRulesTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private final ServerLevel level = new ServerLevel();
    /**
     * The tool items are constructed directly here with vanilla ids rather than looked up.
     */
    private final Item axe = item("wooden_axe", AxeItem::new);
    private final Item honeycomb = item("honeycomb", HoneycombItem::new);

    /**
     * The properties get their id before the factory runs, since the item is constructed from
     * them.
     */
    private static Item item(String id, Function<Item.Properties, Item> factory) {
        return factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(id))));
    }

    private static BlockState slab(Block block, SlabType type) { return block.defaultBlockState().setValue(SlabBlock.TYPE, type); }

    /** Clicks the north face at the given height inside the block. */
    private InteractionResult use(Item item, ItemStack stack, double y) {
        // z 0 is the north face of POS and x 0.5 its middle; 64 + y lifts the hit to the wanted
        // height. The hit is not inside the block.
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 64 + y, 0), Direction.NORTH, POS, false);
        return item.useOn(new UseOnContext(level, null, InteractionHand.MAIN_HAND, stack, hit));
    }

    private ESMixedSlabBlockEntity mixed(BlockState bottom, BlockState top) {
        ESMixedSlabs.SlabPair pair = new ESMixedSlabs.SlabPair(bottom, top);
        // The state is placed first, then the pair is written into the block entity the placement
        // creates. The entity is returned so tests can read each half after a tool acts.
        level.setBlock(POS, ESMixedSlabs.state(pair), Block.UPDATE_ALL);
        ESMixedSlabBlockEntity entity = (ESMixedSlabBlockEntity) level.getBlockEntity(POS);
        entity.setSlabs(pair);
        return entity;
    }

    @Test
    void axeStripsAWoodShapeButNotABlockWithoutRules() {
        TestGame.start();
        level.setBlock(POS, slab(TestGame.block("oak_wood_slab"), SlabType.TOP), Block.UPDATE_ALL);
        // A click at 0.75 hits the upper half, where the TOP slab is, so the axe strips it and
        // keeps TYPE TOP.
        assertEquals(InteractionResult.SUCCESS, use(axe, new ItemStack(axe), 0.75));
        assertEquals(slab(TestGame.block("stripped_oak_wood_slab"), SlabType.TOP), level.getBlockState(POS));
        assertEquals(SoundEvents.AXE_STRIP, level.sounds.getLast().sound());

        // The vanilla oak slab has no strip rule, so the axe passes, and assertSame shows the
        // state was not replaced.
        BlockState oak = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("oak_slab")).defaultBlockState();
        level.setBlock(POS, oak, Block.UPDATE_ALL);
        assertEquals(InteractionResult.PASS, use(axe, new ItemStack(axe), 0.25));
        assertSame(oak, level.getBlockState(POS));
    }

    @Test
    void shovelFlattensAndHoeTillsSoilShapes() {
        TestGame.start();
        Item shovel = item("wooden_shovel", ShovelItem::new);
        Item hoe = item("wooden_hoe", HoeItem::new);
        // The shovel makes the path shape of the same type, but not with a block above.
        BlockState grass = slab(TestGame.block("grass_block_slab"), SlabType.TOP);
        level.setBlock(POS, grass, Block.UPDATE_ALL);
        // Stone directly above blocks flattening, so the first shovel use passes and leaves the
        // grass as it was.
        level.setBlock(POS.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(InteractionResult.PASS, use(shovel, new ItemStack(shovel), 0.75));
        assertSame(grass, level.getBlockState(POS));
        level.removeBlock(POS.above(), false);
        // With the block above gone, the same click flattens the grass into the path shape of the
        // same TOP type.
        assertEquals(InteractionResult.SUCCESS, use(shovel, new ItemStack(shovel), 0.75));
        assertEquals(slab(TestGame.block("dirt_path_slab"), SlabType.TOP), level.getBlockState(POS));
        // The hoe tills coarse and rooted dirt shapes into dirt shapes; only rooted dirt drops hanging roots.
        for (String soil : List.of("coarse_dirt_slab", "rooted_dirt_slab")) {
            level.setBlock(POS, slab(TestGame.block(soil), SlabType.BOTTOM), Block.UPDATE_ALL);
            assertEquals(InteractionResult.SUCCESS, use(hoe, new ItemStack(hoe), 0.25));
            assertEquals(slab(TestGame.block("dirt_slab"), SlabType.BOTTOM), level.getBlockState(POS));
        }
        // Exactly one entity, a hanging roots item, which comes only from the rooted dirt pass.
        assertEquals(List.of(Items.HANGING_ROOTS), level.entities.stream().map(entity -> ((ItemEntity) entity).getItem().getItem()).toList());
    }

    @Test
    void toolsChangeOnlyTheClickedHalfOfACopperMixedSlab() {
        TestGame.start();
        ESMixedSlabBlockEntity entity = mixed(slab(TestGame.block("copper_block_slab"), SlabType.BOTTOM),
                slab(TestGame.block("weathered_copper_slab"), SlabType.TOP));
        ItemStack comb = new ItemStack(honeycomb, 2);
        // The lower-half click waxes the bottom copper half and uses one of the two honeycombs.
        assertEquals(InteractionResult.SUCCESS, use(honeycomb, comb, 0.25));
        assertEquals(slab(TestGame.block("waxed_copper_block_slab"), SlabType.BOTTOM), entity.bottom());
        assertEquals(1, comb.getCount());
        // The axe scrapes the weathered top; the waxed bottom stays until the axe is used on it.
        assertEquals(InteractionResult.SUCCESS, use(axe, new ItemStack(axe), 0.75));
        assertEquals(slab(TestGame.block("exposed_copper_slab"), SlabType.TOP), entity.top());
        assertEquals(slab(TestGame.block("waxed_copper_block_slab"), SlabType.BOTTOM), entity.bottom());
        // The lower-half click on the waxed bottom removes the wax and gives back plain copper.
        use(axe, new ItemStack(axe), 0.25);
        assertEquals(slab(TestGame.block("copper_block_slab"), SlabType.BOTTOM), entity.bottom());
        // The last two events are scrape then wax-off, in the order of the two axe uses.
        assertEquals(LevelEvent.PARTICLES_SCRAPE, level.levelEvents.get(level.levelEvents.size() - 2).type());
        assertEquals(LevelEvent.PARTICLES_WAX_OFF, level.levelEvents.getLast().type());
    }

    @Test
    void honeycombWaxesTheClickedVanillaCopperHalfOnly() {
        TestGame.start();
        BlockState granite = slab(Blocks.GRANITE_SLAB, SlabType.TOP);
        ESMixedSlabBlockEntity entity = mixed(slab(Blocks.CUT_COPPER_SLAB, SlabType.BOTTOM), granite);
        ItemStack comb = new ItemStack(honeycomb, 2);
        // The upper half is granite, which has no waxed form, so the honeycomb passes and leaves
        // both halves and the stack unchanged.
        assertEquals(InteractionResult.PASS, use(honeycomb, comb, 0.75));
        assertEquals(slab(Blocks.CUT_COPPER_SLAB, SlabType.BOTTOM), entity.bottom());
        // The lower-half click waxes the vanilla cut copper half; the granite top stays the same
        // state instance.
        assertEquals(InteractionResult.SUCCESS, use(honeycomb, comb, 0.25));
        assertEquals(slab(Blocks.WAXED_CUT_COPPER_SLAB, SlabType.BOTTOM), entity.bottom());
        assertSame(granite, entity.top());
        assertEquals(1, comb.getCount());
        assertEquals(LevelEvent.PARTICLES_AND_SOUND_WAX_ON, level.levelEvents.getLast().type());
    }

    @Test
    void copperHalvesWeatherOnTheirOwnButNotPastALessWeatheredHalf() {
        TestGame.start();
        BlockState exposed = slab(Blocks.EXPOSED_CUT_COPPER_SLAB, SlabType.BOTTOM);
        ESMixedSlabBlockEntity entity = mixed(exposed, slab(Blocks.CUT_COPPER_SLAB, SlabType.TOP));
        // Random ticks up to 2000 times until the unweathered top advances. On every tick the
        // exposed bottom must stay as it is, since it is already more weathered than the top.
        for (int i = 0; i < 2000 && entity.top().is(Blocks.CUT_COPPER_SLAB); i++) {
            level.getBlockState(POS).randomTick(level, POS, level.getRandom());
            assertSame(exposed, entity.bottom());
        }
        // The top's first change brings it to exposed, the bottom's stage, and it keeps its TOP
        // type.
        assertEquals(slab(Blocks.EXPOSED_CUT_COPPER_SLAB, SlabType.TOP), entity.top());
    }
}
