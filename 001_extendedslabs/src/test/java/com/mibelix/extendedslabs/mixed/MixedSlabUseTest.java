/*
 * Drives mixed slabs through mining, picking, movement and rendering on server and client test
 * levels. A mixed slab keeps its two halves as a SlabPair in an ESMixedSlabBlockEntity. Each test
 * builds a mixed slab at POS with mixed() and places a player with aim(), so that its eye sits at
 * a set offset from POS. It then calls the same handlers that the network packets reach. The pairs
 * y and x are built once in start() before any test runs, and drops() clears item entities so that
 * each check sees only the items of its own step.
 */
package com.mibelix.extendedslabs.mixed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.client.ESMixedSlabItemRenderer;
import com.mibelix.extendedslabs.client.ESMixedSlabRenderer;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;
import com.mibelix.extendedslabs.registry.ESMixedSlabs.SlabPair;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.predicates.entity.MovementAffectedByPredicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mining, picking, moving on and drawing mixed slabs. */
class MixedSlabUseTest {
    /**
     * Every test works on this one block, and aim() offsets are measured from it. So an entity at
     * (0.5, 64.875, 0.5) stands 0.875 up inside it.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Turns a registered vertical slab to face the given side, so that x can put its two halves
     * against opposite faces.
     */
    static BlockState vertical(String id, Direction facing) {
        return TestGame.block(id).defaultBlockState().setValue(ESPVerticalSlabBlock.FACING, facing);
    }

    /** Granite below or west, soul sand above or east. */
    static SlabPair y, x;

    /**
     * Runs once before all tests, so y and x are shared and no test changes them. The soul sand
     * half needs TYPE TOP because the granite default is a bottom slab.
     */
    @BeforeAll
    static void start() {
        y = new SlabPair(Blocks.GRANITE_SLAB.defaultBlockState(),
                TestGame.block("soul_sand_slab").defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
        x = new SlabPair(vertical("vertical_granite_slab", Direction.WEST), vertical("vertical_soul_sand_slab", Direction.EAST));
    }

    /**
     * Both steps are needed: setBlock only puts in the mixed block, and setSlabs gives its block
     * entity the two halves. Calling it over an existing block replaces it, which the tests use to
     * reset POS between checks.
     */
    static ESMixedSlabBlockEntity mixed(Level level, SlabPair pair) {
        level.setBlock(POS, ESMixedSlabs.state(pair), Block.UPDATE_ALL);
        var mixed = (ESMixedSlabBlockEntity) level.getBlockEntity(POS);
        mixed.setSlabs(pair);
        return mixed;
    }

    /** The eye at POS + (x, y, z); pitch 90 looks down. */
    static <P extends Player> P aim(P player, double x, double y, double z, float yRot, float xRot) {
        // Moves the player to the origin first so that getEyePosition().y is just the eye height,
        // then lowers the feet by that height. With y = 2 the eye ends at 66, two blocks above
        // POS.
        player.setPos(0, 0, 0);
        player.setPos(POS.getX() + x, POS.getY() + y - player.getEyePosition().y, POS.getZ() + z);
        player.setYRot(yRot);
        player.setXRot(xRot);
        return player;
    }

    /**
     * Puts a new client level, a local player aimed as by aim() and a game mode on the shared
     * Minecraft instance, replacing whatever a previous test left there. The player is added to
     * the level so that lookups by its id find it.
     */
    static Minecraft client(double x, double y, double z, float yRot, float xRot) {
        var minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel();
        minecraft.player = aim(new LocalPlayer(minecraft.level, new ClientPacketListener(minecraft.level)), x, y, z, yRot, xRot);
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        minecraft.level.addFreshEntity(minecraft.player);
        return minecraft;
    }

    /**
     * Hands the pick packet straight to the server handler, with the data flag set to true.
     */
    static void pick(ServerPlayer player) {
        player.connection.handlePickItemFromBlock(new ServerboundPickItemFromBlockPacket(POS, true));
    }

    static void holds(Player player, BlockState half) {
        assertSame(half.getBlock().asItem(), player.getMainHandItem().getItem());
    }

    /**
     * Sends a break action on POS's up face, with 320 as the height limit and 0 as the sequence.
     */
    static void act(ServerPlayer player, Action action) {
        player.gameMode.handleBlockBreakAction(POS, action, Direction.UP, 320, 0);
    }

    /**
     * A start followed at once by a stop, which is the pair of actions that each mining step below
     * uses to take off a half.
     */
    static void dig(ServerPlayer player) {
        act(player, Action.START_DESTROY_BLOCK);
        act(player, Action.STOP_DESTROY_BLOCK);
    }

    /** The items dropped into the level since the last call. */
    static List<Item> drops(Level level) {
        // Collects the items before removing the entities, so the list keeps the order in which
        // the drops were added.
        var items = level.entities.stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).getItem().getItem()).toList();
        level.entities.removeIf(ItemEntity.class::isInstance);
        return items;
    }

    @Test
    void miningBreaksTheAimedHalf() {
        // Started on the top half, the mode holds while the aim moves.
        var level = new ServerLevel();
        var mixed = mixed(level, y);
        // The eye is two blocks above the middle of POS looking straight down, so the start hits
        // the soul sand top.
        var player = aim(new ServerPlayer(level), 0.5, 2, 0.5, 0, 90);
        level.addFreshEntity(player);
        // A granite slab item given a tool component and 50 max damage, so that each broken half
        // shows up in DAMAGE.
        var tool = new ItemStack(Blocks.GRANITE_SLAB);
        tool.set(DataComponents.TOOL, new Tool(List.of(), 1, 1, false));
        tool.set(DataComponents.MAX_DAMAGE, 50);
        player.setMainHandItem(tool);
        act(player, Action.START_DESTROY_BLOCK);
        // Now level with the lower half and facing it from the north, yet the mining started on
        // the top keeps that target.
        aim(player, 0.5, 0.25, -1, 0, 0);
        level.destroyBlockProgress(player.getId(), POS, 5);
        // Progress from another entity, at stage 7, is counted on neither half: the top shows the
        // player's 5 and the bottom shows -1.
        level.destroyBlockProgress(new Entity(level).getId(), POS, 7);
        assertEquals(5, mixed.topBreaking());
        assertEquals(-1, mixed.bottomBreaking());
        // Stopping removes only the top, so the granite bottom state stays, one point of damage is
        // taken and only the soul sand slab drops.
        act(player, Action.STOP_DESTROY_BLOCK);
        assertSame(y.bottom(), level.getBlockState(POS));
        assertEquals(1, tool.get(DataComponents.DAMAGE));
        assertEquals(List.of(y.top().getBlock().asItem()), drops(level));
        // Aimed at the lower half from the side, granite without a fit tool drops nothing; then a plain slab goes whole.
        mixed(level, y);
        dig(player);
        assertSame(y.top(), level.getBlockState(POS));
        assertEquals(List.of(), drops(level));
        dig(player);
        assertTrue(level.getBlockState(POS).isAir());
        // Sneaking breaks both halves and wears the tool twice.
        mixed(level, x);
        // Looking down at x 0.25 hits the west granite half and leaves the east top. At x 0.75 the
        // east half goes and the bottom stays.
        dig(aim(player, 0.25, 2, 0.5, 0, 90));
        assertSame(x.top(), level.getBlockState(POS));
        mixed(level, x);
        dig(aim(player, 0.75, 2, 0.5, 0, 90));
        assertSame(x.bottom(), level.getBlockState(POS));
        mixed(level, x);
        player.setShiftKeyDown(true);
        // DAMAGE is reset so that the sneaking dig shows two points of wear for two halves.
        tool.set(DataComponents.DAMAGE, 0);
        dig(player);
        assertTrue(level.getBlockState(POS).isAir());
        assertEquals(2, tool.get(DataComponents.DAMAGE));
    }

    @Test
    void clientHoldsTheBlockUntilSynced() {
        // The client player looks down over the east soul sand half of x.
        var minecraft = client(0.75, 2, 0.5, 0, 90);
        var client = minecraft.level;
        var mixed = mixed(client, x);
        BlockState state = client.getBlockState(POS);
        // Progress from the local player goes to the aimed east half, shown as top.
        client.destroyBlockProgress(minecraft.player.getId(), POS, 3);
        assertEquals(3, mixed.topBreaking());
        assertEquals(-1, mixed.bottomBreaking());
        // On the client, destroyBlock returns false and the state at POS is unchanged.
        assertTrue(!minecraft.gameMode.destroyBlock(POS) && client.getBlockState(POS) == state);

        // The top is swapped for an east-facing granite slab, and the packet is built from a block
        // entity on a separate server level.
        var changed = new SlabPair(x.bottom(), vertical("vertical_granite_slab", Direction.EAST));
        var packet = ClientboundBlockEntityDataPacket.create(mixed(new ServerLevel(), changed));
        // While a prediction for POS is open, handleBlockEntityData holds the new data back, so
        // the top still reads as soul sand.
        var prediction = new BlockStatePredictionHandler().startPredicting();
        prediction.retainKnownServerState(POS, state, minecraft.player);
        prediction.updateKnownServerState(POS, state);
        minecraft.player.connection.handleBlockEntityData(packet);
        assertSame(x.top(), mixed.top());
        // Ending predictions up to sequence 1 applies the held data, and the top becomes
        // changed.top().
        prediction.endPredictionsUpTo(1, client);
        assertSame(changed.top(), mixed.top());
    }

    @Test
    void pickGivesTheAimedHalfOrThePreset() {
        var level = new ServerLevel();
        var player = aim(new ServerPlayer(level), 0.5, 2, 0.5, 0, 90);
        // Looking down at the middle of POS hits the top half, so the picked item is the soul sand
        // slab.
        mixed(level, y);
        pick(player);
        holds(player, y.top());
        mixed(level, x);
        // At x 0.25 the player aims at the west granite half of x.
        pick(aim(player, 0.25, 2, 0.5, 0, 90));
        holds(player, x.bottom());
        // With creative building and sneaking, the pick yields the mixed slab item, and its pair
        // reads back as x.
        player.getAbilities().instabuild = true;
        player.setShiftKeyDown(true);
        pick(player);
        assertEquals(x, ESMixedSlabs.readPair(player.getMainHandItem()));
        // On a plain granite slab the same creative sneaking pick still gives the ordinary slab
        // item.
        level.setBlock(POS, Blocks.GRANITE_SLAB.defaultBlockState(), Block.UPDATE_ALL);
        pick(player);
        holds(player, Blocks.GRANITE_SLAB.defaultBlockState());

        // The older client pick.
        var minecraft = client(0.5, 0.25, -1, 0, 0);
        // The hit result is set by hand at y 64.25 on POS's north face, in the lower half, to
        // match the player's side aim.
        minecraft.hitResult = new BlockHitResult(new Vec3(0.5, 64.25, 0), Direction.NORTH, POS, false);
        mixed(minecraft.level, y);
        minecraft.pickBlock();
        holds(minecraft.player, y.bottom());
        minecraft.player.getAbilities().instabuild = true;
        minecraft.player.setShiftKeyDown(true);
        // controlDown is static, so it is cleared right after the pick. Together with creative and
        // sneaking it makes the client pick give the mixed item with pair y.
        Screen.controlDown = true;
        minecraft.pickBlock();
        Screen.controlDown = false;
        assertEquals(y, ESMixedSlabs.readPair(minecraft.player.getMainHandItem()));
    }

    @Test
    void movementReadsTheHalfUnderTheEntity() {
        var level = new ServerLevel();
        var entity = new Entity(level);
        entity.setOnGround(true);
        // Matches only y's soul sand top state, so it shows which half the predicate is given.
        var onSoulSand = new MovementAffectedByPredicate(state -> state == y.top());
        mixed(level, y);
        // At y 64.875, inside the top half, the speed factor is soul sand's 0.4 and the predicate
        // matches.
        entity.setPos(0.5, 64.875, 0.5);
        assertEquals(0.4F, entity.getBlockSpeedFactor());
        assertTrue(onSoulSand.matches(entity, level, entity.position()));
        mixed(level, x);
        // Standing on x at x 0.25 puts the entity over the west granite half, giving factor 1.0.
        // At x 0.9 it is over the east soul sand half, giving 0.4.
        entity.setPos(0.25, 65, 0.5);
        assertEquals(1.0F, entity.getBlockSpeedFactor());
        entity.setPos(0.9, 64.875, 0.5);
        assertEquals(0.4F, entity.getBlockSpeedFactor());
        // Support: a material slab under the feet.
        level.setBlock(POS, TestGame.block("soul_sand_slab").defaultBlockState(), Block.UPDATE_ALL);
        // The feet are at 64.375, inside a bottom soul sand slab. On the ground the supporting
        // block is POS itself, and in the air it is the block below POS.
        entity.setPos(0.5, 64.375, 0.5);
        assertEquals(POS, entity.getBlockPosBelowThatAffectsMyMovement());
        entity.setOnGround(false);
        assertEquals(POS.below(), entity.getBlockPosBelowThatAffectsMyMovement());
        // Magma burns only as the half under the feet: not as the bottom under granite, but as the top over it.
        BlockState magma = TestGame.block("magma_block_slab").defaultBlockState();
        var living = new LivingEntity(level);
        living.setOnGround(true);
        living.setPos(0.5, 65, 0.5);
        // Health is read once; only the second step, with magma as the top half, costs one point.
        float health = living.getHealth();
        mixed(level, new SlabPair(magma, Blocks.GRANITE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP)));
        stepOn(level, living);
        assertEquals(health, living.getHealth());
        mixed(level, new SlabPair(Blocks.GRANITE_SLAB.defaultBlockState(), magma.setValue(SlabBlock.TYPE, SlabType.TOP)));
        stepOn(level, living);
        assertEquals(health - 1, living.getHealth());
    }

    /** As the game does on each move: the block under the feet, where the movement hooks find it, is stepped on. */
    static void stepOn(Level level, Entity entity) {
        // With the feet at y 65 this resolves to POS, so it is the mixed block's stepOn that must
        // choose a half.
        BlockPos on = entity.getOnPosLegacy();
        BlockState state = level.getBlockState(on);
        state.getBlock().stepOn(level, on, state, entity);
    }

    @Test
    void renderersDrawBothHalves() throws IOException {
        var mixed = mixed(client(0, 0, 0, 0, 0).level, y);
        // The collector later records 4 as the breaking stage, drawn after both halves.
        mixed.setBreaking(7, 0, 4);
        var renderer = new ESMixedSlabRenderer(null);
        var state = renderer.createRenderState();
        renderer.extractRenderState(mixed, state, 0, Vec3.ZERO, null);
        var drawn = new ArrayList<>();
        // Records the argument that tells each call apart: the moving block state for a half, the
        // stage for a breaking model and the part list for a block model.
        var collector = new SubmitNodeCollector() {
            public void submitMovingBlock(PoseStack p, MovingBlockRenderState s, int o) { drawn.add(s); }
            public void submitBreakingBlockModel(PoseStack p, List<BlockStateModelPart> l, int s, boolean t) { drawn.add(s); }
            public void submitBlockModel(PoseStack p, List<BlockStateModelPart> l, int a, int b, int c) { drawn.add(l); }
        };
        renderer.submit(state, null, collector, null);
        // The bottom is submitted before the top, and the breaking overlay comes last.
        assertEquals(List.of(state.bottom, state.top, 4), drawn);

        // Item.initializeClient hands on the item renderer for the mixed slab only (the Forge path).
        var found = new ArrayList<SpecialModelRenderer<?>>();
        // Only the mixed slab item's initializeClient calls the consumer, so found holds exactly
        // one renderer.
        Blocks.GRANITE_SLAB.asItem().initializeClient(extensions -> found.add(extensions.getCustomRenderer()));
        ESMixedSlabs.ITEM.get().initializeClient(extensions -> found.add(extensions.getCustomRenderer()));
        assertInstanceOf(ESMixedSlabItemRenderer.class, found.getFirst());
        assertEquals(1, found.size());

        // The data start's item model names the special type that NeoForgeClientEvents registered; baked, it draws bottom then top.
        JsonObject model = JsonParser.parseString(Files.readString(TestGame.generated().resolve("assets/extendedslabs/items/mixed_slab.json")))
                .getAsJsonObject().getAsJsonObject("model");
        assertEquals("minecraft:special", model.get("type").getAsString());
        assertEquals("extendedslabs:block/mixed_slab", model.get("base").getAsString());
        JsonObject special = model.getAsJsonObject("model");
        // The special model's JSON is decoded with the codec registered under its type id and then
        // baked with no context.
        @SuppressWarnings("unchecked")
        var item = (SpecialModelRenderer<SlabPair>) SpecialModelRenderers.ID_MAPPER.get(Identifier.parse(special.get("type").getAsString()))
                .codec().parse(JsonOps.INSTANCE, special).getOrThrow().bake(null);
        // Registers models for the four half states, and parts maps each state to the model parts
        // drawn for it.
        var parts = TestGame.models(Map.of(y.bottom(), List.of(), y.top(), List.of(), x.bottom(), List.of(), x.top(), List.of()));
        drawn.clear();
        // A bare mixed slab item with no stored pair draws nothing.
        item.submit(item.extractArgument(new ItemStack(ESMixedSlabs.ITEM.get())), null, collector, 0, 0, false, 0);
        assertTrue(drawn.isEmpty());
        // preset() turns each placed block into an item carrying its pair, and each pair draws its
        // bottom part list before its top.
        for (SlabPair pair : List.of(y, x)) item.submit(item.extractArgument(ESMixedSlabs.preset(mixed(mixed.getLevel(), pair))), null, collector, 0, 0, false, 0);
        assertEquals(List.of(List.of(parts.get(y.bottom())), List.of(parts.get(y.top())), List.of(parts.get(x.bottom())), List.of(parts.get(x.top()))), drawn);
    }
}
