/*
 * Tests the mod's vertical slab, corner, stairs, fence and wall blocks by placing them through
 * BlockItem.place with a hand-built BlockPlaceContext, as a click would, then reading back block
 * states and shapes. Each test gets a fresh ServerLevel, because JUnit builds a new instance per
 * test method by default. Shapes are checked by probing sample points at mid-height with fills.
 */
package com.mibelix.extendedslabs.shapes;

import static com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock.DOUBLE;
import static com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock.FACING;
import static com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock.SHAPE;
import static com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock.WATERLOGGED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.blocks.shapes.VerticalSlabShape;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.junit.jupiter.api.Test;

class ShapeBlocksTest {
    /**
     * Every test places blocks relative to this one position.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);

    /** Uses the stack on a face of clicked at hit (offsets inside it), as a player looking north. */
    static InteractionResult use(Level level, ItemStack stack, BlockPos clicked, Direction face, double x, double y, double z) {
        // The hit point is the clicked block's corner plus the offsets, so x = 1 on the EAST face
        // lies on that face's plane; inside is false.
        BlockHitResult hit = new BlockHitResult(new Vec3(clicked.getX() + x, clicked.getY() + y, clicked.getZ() + z), face, clicked, false);
        // The cast fails for an item that is not a BlockItem, and the null player means placement
        // cannot read a player's look. As in vanilla, the block goes into clicked itself when
        // clicked is replaceable (air or water), otherwise beside it on face.
        return ((BlockItem) stack.getItem()).place(new BlockPlaceContext(level, null, InteractionHand.MAIN_HAND, stack, hit));
    }

    static InteractionResult use(Level level, String id, BlockPos clicked, Direction face, double x, double y, double z) {
        // Wraps the block looked up by id through TestGame.block in a one-item stack.
        return use(level, new ItemStack(TestGame.block(id)), clicked, face, x, y, z);
    }

    static boolean fills(VoxelShape shape, double x, double z) {
        // AABB.contains excludes the max edges, so probes use quarter points such as 0.25 or 0.75,
        // which are away from the half-block edges.
        return shape.toAabbs().stream().anyMatch(box -> box.contains(x, 0.5, z));
    }

    private final ServerLevel level = new ServerLevel();

    @Test
    void verticalSlabFacesClickedSideDoublesAndWaterlogs() {
        // The stone gives a solid face to click against.
        level.setBlock(POS, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Stone is not replaceable, so the slab lands at POS.east().
        assertEquals(InteractionResult.SUCCESS, use(level, "vertical_granite_slab", POS, Direction.EAST, 1, 0.5, 0.5));
        BlockState slab = level.getBlockState(POS.east());
        // Clicking EAST gave FACING WEST, the opposite of the clicked face.
        assertEquals(Direction.WEST, slab.getValue(FACING));
        assertFalse(slab.getValue(DOUBLE) || slab.getValue(WATERLOGGED));
        // The face it points toward never fills it: the slab goes beside it.
        use(level, "vertical_granite_slab", POS.east(), Direction.WEST, 1, 0.5, 0.5);
        assertFalse(level.getBlockState(POS.east()).getValue(DOUBLE));
        use(level, "vertical_granite_slab", POS.east(), Direction.EAST, 0.5, 0.5, 0.5);
        // Doubling changes only DOUBLE: FACING stays WEST and WATERLOGGED stays false.
        assertEquals(slab.setValue(DOUBLE, true), level.getBlockState(POS.east()));

        level.setFluid(POS.south(), Fluids.WATER.getSource(false));
        // The water source is replaceable, so the slab takes its place and becomes waterlogged.
        // The SOUTH face gives FACING NORTH, again the face's opposite.
        use(level, "vertical_granite_slab", POS, Direction.SOUTH, 0.5, 0.5, 1);
        assertTrue(level.getBlockState(POS.south()).getValue(WATERLOGGED));
        assertEquals(Direction.NORTH, level.getBlockState(POS.south()).getValue(FACING));
    }

    @Test
    void verticalSlabTurnsIntoCornerBesideACrossingSlab() {
        level.setBlock(POS.north(), TestGame.block("vertical_granite_slab").defaultBlockState().setValue(FACING, Direction.WEST), Block.UPDATE_ALL);
        // POS is air, so the slab is placed at POS itself.
        use(level, "vertical_granite_slab", POS, Direction.UP, 0.5, 0.5, 0.5);
        BlockState slab = level.getBlockState(POS);
        assertEquals(Direction.NORTH, slab.getValue(FACING));
        assertEquals(VerticalSlabShape.OUTER_LEFT, slab.getValue(SHAPE));
        VoxelShape shape = slab.getShape(level, POS);
        // North is -z and west is -x, so OUTER_LEFT here fills only the north-west quarter at
        // (0.25, 0.25). The north-east and south-west probes stay empty.
        assertTrue(fills(shape, 0.25, 0.25) && !fills(shape, 0.75, 0.25) && !fills(shape, 0.25, 0.75));
        // Removing the neighbour with UPDATE_ALL sends a neighbour update, and the slab recomputes
        // its shape back to STRAIGHT after placement.
        level.setBlock(POS.north(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(VerticalSlabShape.STRAIGHT, level.getBlockState(POS).getValue(SHAPE));
    }

    @Test
    void cornerAndFamilyShapesPlaceAndJoinLikeVanilla() {
        use(level, "granite_corner", POS, Direction.UP, 0.5, 0.5, 0.5);
        VoxelShape corner = level.getBlockState(POS).getShape(level, POS);
        // The corner fills three quarters of the block, with the south-east quarter at (0.75,
        // 0.75) left open.
        assertTrue(fills(corner, 0.25, 0.25) && fills(corner, 0.75, 0.25) && fills(corner, 0.25, 0.75));
        assertFalse(fills(corner, 0.75, 0.75));

        // Each family is built at its own height so that no block is beside another family's
        // block.
        BlockPos stairs = POS.offset(0, 4, 0);
        // This uses the same neighbour layout as the vertical slab test, and vanilla stairs also
        // give OUTER_LEFT.
        level.setBlock(stairs.north(), TestGame.block("glowstone_stairs").defaultBlockState().setValue(StairBlock.FACING, Direction.WEST), Block.UPDATE_ALL);
        use(level, "glowstone_stairs", stairs, Direction.UP, 0.5, 0.5, 0.5);
        assertEquals(StairsShape.OUTER_LEFT, level.getBlockState(stairs).getValue(StairBlock.SHAPE));
        // This builds two-block rows along x at y+5 and y+7, with y+6 left empty between them.
        for (int x = 0; x < 2; x++) {
            use(level, "glowstone_fence", POS.offset(x, 5, 0), Direction.UP, 0.5, 0.5, 0.5);
            use(level, "glowstone_wall", POS.offset(x, 7, 0), Direction.UP, 0.5, 0.5, 0.5);
        }
        assertTrue(level.getBlockState(POS.offset(0, 5, 0)).getValue(FenceBlock.EAST));
        // Nothing stands above the wall, so its east side is LOW rather than TALL.
        assertEquals(WallSide.LOW, level.getBlockState(POS.offset(0, 7, 0)).getValue(WallBlock.EAST));
    }
}
