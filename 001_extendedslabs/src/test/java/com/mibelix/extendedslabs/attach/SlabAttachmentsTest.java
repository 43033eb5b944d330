/*
 * Builds a small world for each test, with a bottom granite slab and stone just east of it, and
 * checks how attachments standing on or hanging under half-height supports are shaped, survive,
 * connect and are drawn. ServerLevel tests cover shapes, survival, a pressure plate, redstone wire
 * and rails; ClientLevel tests also cover flame particles, the vertices handed to the block
 * renderer and the pose given to a block entity renderer. Each test gets a fresh level from
 * level(), which starts the mod before any block is placed.
 */
package com.mibelix.extendedslabs.attach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.WeightedPressurePlateBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.block.state.properties.RedstoneSide;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** A bottom granite slab at SLAB, stone east of it: attachments at POS sit on the slab, those east of it on stone. */
class SlabAttachmentsTest {
    /**
     * SLAB is at y 64, so POS sits on the slab's top at y 64.5, while FULL, one block east of POS,
     * sits on the stone at SLAB.east() with its floor at 65.
     */
    private static final BlockPos SLAB = new BlockPos(0, 64, 0), POS = SLAB.above(), FULL = POS.east();

    /**
     * Generic so ServerLevel and ClientLevel tests share one setup and keep their own type;
     * TestGame.start() runs first so the mod's behaviour is in place before the blocks are set.
     */
    private static <L extends Level> L level(L level) {
        TestGame.start();
        level.setBlock(SLAB, Blocks.GRANITE_SLAB.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(SLAB.east(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        return level;
    }

    /** A torch sits 0.5 lower on a bottom slab and survives; one on stone stays; a lowered plate is pressed. */
    @Test
    void torchSitsLoweredAndPlateTriggers() {
        ServerLevel level = level(new ServerLevel());
        BlockState torch = Blocks.TORCH.defaultBlockState();
        // A bottom slab's top is half way up its block, so a torch standing on it reaches 0.5
        // below POS's floor: minY -0.5. On stone at FULL it stays at 0.
        assertEquals(-0.5, torch.getShape(level, POS).bounds().minY);
        assertTrue(torch.canSurvive(level, POS));
        assertEquals(0, torch.getShape(level, FULL).bounds().minY);

        level.setBlock(POS, Blocks.LIGHT_WEIGHTED_PRESSURE_PLATE.defaultBlockState(), Block.UPDATE_ALL);
        // The item is spawned at y 64.5, the slab's top and half a block below POS's own floor at
        // 65, so the plate reports power 1 only if its pressing area moved down along with the
        // plate.
        ItemEntity item = new ItemEntity(level, 0.5, 64.5, 0.5, ItemStack.EMPTY);
        level.addFreshEntity(item);
        item.tick();
        assertEquals(1, level.getBlockState(POS).getValue(WeightedPressurePlateBlock.POWER));
    }

    /** Hanging attachments rise 0.5 under a top slab; standing on one, or hanging under a bottom slab, they stay. */
    @Test
    void hangingRisesOnlyUnderTopSlab() {
        ServerLevel level = level(new ServerLevel());
        // A top slab fills the upper half of its block, so its underside is 0.5 above the
        // lantern's block: maxY 1.5. A torch above the top slab and a lantern under the bottom
        // slab at SLAB meet a full-height face and keep their normal bounds.
        BlockPos top = new BlockPos(0, 70, 0);
        level.setBlock(top, Blocks.GRANITE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP), Block.UPDATE_ALL);
        BlockState hanging = Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
        assertEquals(1.5, hanging.getShape(level, top.below()).bounds().maxY);
        assertEquals(0, Blocks.TORCH.defaultBlockState().getShape(level, top.above()).bounds().minY);
        assertEquals(1, hanging.getShape(level, SLAB.below()).bounds().maxY);
    }

    /** A wall torch on a single vertical slab's inner face moves onto it, survives and smokes there; not on stone or a double slab. */
    @Test
    void wallTorchOnInnerFace() {
        ClientLevel level = level(new ClientLevel());
        BlockPos slab = new BlockPos(0, 70, 0), pos = slab.east();
        // A single vertical slab facing WEST, with the torch block east of it and the torch facing
        // EAST, that is, attached to the slab.
        level.setBlock(slab, TestGame.block("vertical_granite_slab").defaultBlockState()
                .setValue(ESPVerticalSlabBlock.FACING, Direction.WEST).setValue(ESPVerticalSlabBlock.DOUBLE, false), Block.UPDATE_ALL);
        BlockState torch = Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.EAST);
        // The unmoved torch starts at minX 0.375, as the checks further down show; here it is
        // shifted half a block onto the slab's face: 0.375 - 0.5 = -0.125.
        assertEquals(-0.125, torch.getShape(level, pos).bounds().minX, 1e-9);
        assertTrue(torch.canSurvive(level, pos));
        // Seed 0 keeps the particle output fixed; the first particle's x is compared with 1.27,
        // the flame position with the torch's shift applied.
        Blocks.WALL_TORCH.animateTick(torch, level, pos, RandomSource.create(0));
        assertEquals(1.27, level.particles.getFirst().x(), 1e-9);

        // A torch beside the stone keeps 0.375, and so does the first torch once the slab is made
        // double and fills its block.
        assertEquals(0.375, torch.getShape(level, SLAB.east().east()).bounds().minX);
        level.setBlock(slab, level.getBlockState(slab).setValue(ESPVerticalSlabBlock.DOUBLE, true), Block.UPDATE_ALL);
        assertEquals(0.375, torch.getShape(level, pos).bounds().minX);
    }

    /** Wire climbs half a step to wire on stone; a rail on the slab slopes up to a rail on stone. */
    @Test
    void wireAndRailsJoinAcrossHalfStep() {
        ServerLevel level = level(new ServerLevel());
        // Wire on the slab at POS and on the stone at FULL, whose floor is half a block higher.
        level.setBlock(POS, Blocks.REDSTONE_WIRE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(FULL, Blocks.REDSTONE_WIRE.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(POS).canSurvive(level, POS));
        // The hit is on the slab's top face, so the placement position is POS; its east side is
        // expected to be UP, climbing to the wire on the stone.
        BlockState wire = Blocks.REDSTONE_WIRE.getStateForPlacement(new BlockPlaceContext(level, null, InteractionHand.MAIN_HAND,
                ItemStack.EMPTY, new BlockHitResult(Vec3.atCenterOf(SLAB), Direction.UP, SLAB, false)));
        assertEquals(RedstoneSide.UP, wire.getValue(RedstoneWireBlock.EAST));

        // The stone rail is placed first, so the rail placed on the slab afterwards finds it and
        // takes ASCENDING_EAST.
        level.setBlock(FULL, Blocks.RAIL.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(POS, Blocks.RAIL.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(RailShape.ASCENDING_EAST, level.getBlockState(POS).getValue(RailBlock.SHAPE));
        assertTrue(level.getBlockState(POS).canSurvive(level, POS));
        // The sloped rail's shape is checked to top out at 0.125, while the rail on stone still
        // starts at its block floor.
        assertEquals(0.125, level.getBlockState(POS).getShape(level, POS).bounds().maxY, 1e-9);
        assertEquals(0, level.getBlockState(FULL).getShape(level, FULL).bounds().minY);
    }

    /** A half-slope rail's quads reach half as high, drawn 0.5 lower; a bell's renderer is moved with it. */
    @Test
    void railQuadsAndBlockEntityDrawnMoved() {
        ClientLevel level = level(new ClientLevel());
        level.setBlock(FULL, Blocks.RAIL.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(POS, Blocks.RAIL.defaultBlockState().setValue(RailBlock.SHAPE, RailShape.ASCENDING_EAST), Block.UPDATE_ALL);
        // The slope quad rises a full block, from y 0.0625 on the west edge to 1.0625 on the east
        // edge.
        BakedQuad slope = new BakedQuad(new Vector3f(0, 0.0625F, 0), new Vector3f(0, 0.0625F, 1), new Vector3f(1, 1.0625F, 1),
                new Vector3f(1, 1.0625F, 0), 0, 0, 0, 0, Direction.UP, null);
        BlockStateModelPart part = new BlockStateModelPart() {
            @Override public List<BakedQuad> getQuads(Direction side) { return side == null ? List.of(slope) : List.of(); }
            @Override public boolean useAmbientOcclusion() { return true; }
            @Override public Material.Baked particleMaterial() { return null; }
            @Override public int materialFlags() { return 0; }
        };
        BlockStateModel model = new BlockStateModel() {
            @Override public void collectParts(RandomSource random, List<BlockStateModelPart> parts) { parts.add(part); }
            @Override public Material.Baked particleMaterial() { return null; }
            @Override public int materialFlags() { return 0; }
        };
        List<float[]> drawn = new ArrayList<>();
        // For each quad drawn, the consumer records the y offset given to it and the y of the
        // quad's third vertex, the corner (1, 1.0625, 1).
        new ModelBlockRenderer().tesselateBlock((x, y, z, quad) -> drawn.add(new float[] {y, quad.position2().y()}), 0, 0, 0,
                level, POS, level.getBlockState(POS), model, 0);
        // The quad is drawn 0.5 lower, and its rise is halved: 0.0625 + (1.0625 - 0.0625) / 2 =
        // 0.5625.
        assertEquals(-0.5F, drawn.getFirst()[0]);
        assertEquals(0.5625F, drawn.getFirst()[1], 1e-6);

        level.setBlock(POS, Blocks.BELL.defaultBlockState(), Block.UPDATE_ALL);
        // A fresh block entity type, valid for the bell, used only to attach the recording
        // renderer below.
        BlockEntityType<BlockEntity> type = new BlockEntityType<>((p, s) -> null, Set.of(Blocks.BELL));
        Vector3f[] moved = new Vector3f[1];
        BlockEntityRenderers.register(type, context -> new BlockEntityRenderer<BlockEntity, BlockEntityRenderState>() {
            @Override public BlockEntityRenderState createRenderState() { return new BlockEntityRenderState(); }
            // The renderer records only the translation of the pose it is given, which is the
            // offset the dispatcher applied.
            @Override public void submit(BlockEntityRenderState state, PoseStack poses, net.minecraft.client.renderer.SubmitNodeCollector collector,
                    net.minecraft.client.renderer.state.level.CameraRenderState camera) { moved[0] = poses.last().pose().getTranslation(new Vector3f()); }
        });
        BlockEntityRenderDispatcher dispatcher = new BlockEntityRenderDispatcher();
        // The renderer registered above is created only when the dispatcher reloads, so the reload
        // has to come before the submit.
        dispatcher.onResourceManagerReload();
        BlockEntity bell = new BlockEntity(type, POS, level.getBlockState(POS)) {};
        bell.setLevel(level);
        dispatcher.submit(dispatcher.tryExtractRenderState(bell, 0, null), new PoseStack(), null, null);
        // The bell sits on the slab, so its renderer is expected to be moved 0.5 down.
        assertEquals(-0.5F, moved[0].y);
    }
}
