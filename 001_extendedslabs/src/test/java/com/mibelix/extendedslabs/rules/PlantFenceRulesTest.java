/*
 * Checks that plants on slabs take their support and their sunk height from the slab below them.
 * It also checks that a big dripleaf sunk onto a bottom slab tilts under a lower entity, and that
 * fences join fences of another family but not slabs. Each test puts one block at GROUND or above
 * it and calls the vanilla method directly: canSurvive, getShape, clip, entityInside or
 * updateShape.
 */
package com.mibelix.extendedslabs.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.BigDripleafBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.Tilt;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Plants on slabs, fences of every family. */
class PlantFenceRulesTest {
    private static final BlockPos GROUND = new BlockPos(0, 64, 0);
    private final ServerLevel level = new ServerLevel();

    /**
     * Replaces whatever is at GROUND, so one test can swap the support under the same plant.
     */
    private void ground(Block block, SlabType type) {
        level.setBlock(GROUND, block.defaultBlockState().setValue(SlabBlock.TYPE, type), Block.UPDATE_ALL);
    }

    @Test
    void grassStandsSunkOnABottomGrassSlabAndNotOnStone() {
        TestGame.start();
        BlockState grass = Blocks.SHORT_GRASS.defaultBlockState();
        BlockPos pos = GROUND.above();
        level.setBlock(pos, grass, Block.UPDATE_ALL);
        ground(TestGame.block("grass_block_slab"), SlabType.BOTTOM);
        assertTrue(grass.canSurvive(level, pos));
        // On a bottom slab the grass shape starts half a block down, filling the slab's empty
        // upper half.
        assertEquals(-0.5, grass.getShape(level, pos).bounds().minY, 1e-9);
        // A ray through the slab's cell hits the sunk part of the grass above it.
        assertEquals(pos, level.clip(new ClipContext(new Vec3(-1, 64.75, 0.5), new Vec3(2, 64.75, 0.5),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE)).getBlockPos());
        ground(TestGame.block("grass_block_slab"), SlabType.TOP);
        assertTrue(grass.canSurvive(level, pos));
        // A top slab is full at the top, so the grass stands at its normal height.
        assertEquals(0, grass.getShape(level, pos).bounds().minY, 1e-9);
        ground(Blocks.GRANITE_SLAB, SlabType.BOTTOM);
        // A granite slab is not soil for grass.
        assertFalse(grass.canSurvive(level, pos));
    }

    @Test
    void bigDripleafSunkOnABottomSlabTiltsUnderALowerEntity() {
        TestGame.start();
        BlockState leaf = new BigDripleafBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("big_dripleaf")))).defaultBlockState();
        BlockPos pos = GROUND.above();
        Entity entity = new Entity(level);
        // The entity stands a quarter block above the floor of the leaf's cell.
        entity.setPos(0.5, pos.getY() + 0.25, 0.5);
        entity.setOnGround(true);
        level.setBlock(GROUND, Blocks.GRANITE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pos, leaf, Block.UPDATE_ALL);
        leaf.entityInside(level, pos, entity, InsideBlockEffectApplier.NOOP, false);
        // On a full block, a height of 0.25 is too low to tilt the leaf.
        assertEquals(Tilt.NONE, level.getBlockState(pos).getValue(BigDripleafBlock.TILT));
        ground(Blocks.GRANITE_SLAB, SlabType.BOTTOM);
        leaf.entityInside(level, pos, entity, InsideBlockEffectApplier.NOOP, false);
        // The bottom slab sinks the leaf half a block, so the same entity is now high enough and
        // the leaf turns UNSTABLE.
        assertEquals(Tilt.UNSTABLE, level.getBlockState(pos).getValue(BigDripleafBlock.TILT));
    }

    @Test
    void fencesOfDifferentFamiliesConnectButNotToASlab() {
        TestGame.start();
        BlockState fence = TestGame.block("stone_fence").defaultBlockState();
        BlockState netherBricks = Blocks.NETHER_BRICK_FENCE.defaultBlockState();
        BlockState slab = Blocks.GRANITE_SLAB.defaultBlockState();
        BlockPos east = GROUND.east();
        level.setBlock(GROUND, fence, Block.UPDATE_ALL);
        level.setBlock(east, netherBricks, Block.UPDATE_ALL);
        // updateShape only returns the new state; the assertion reads its EAST connection without
        // writing the state to the level.
        assertTrue(fence.updateShape(level, level, GROUND, Direction.EAST, east, netherBricks, level.getRandom()).getValue(FenceBlock.EAST));
        level.setBlock(east, slab, Block.UPDATE_ALL);
        // Against a slab in the same neighbouring cell, the fence does not connect.
        assertFalse(fence.updateShape(level, level, GROUND, Direction.EAST, east, slab, level.getRandom()).getValue(FenceBlock.EAST));
    }
}
