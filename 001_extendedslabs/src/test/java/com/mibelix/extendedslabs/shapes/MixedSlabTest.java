/*
 * Places one slab into another through the use helper, then reads the result from the block state
 * and from the mixed slab's block entity. The cases cover merging two materials into one mixed
 * slab and the placements that refuse to mix. They also cover the properties the mixed state takes
 * from its halves. Finally, they check the preset item that carries both halves into its tooltip
 * and back into the world.
 */
package com.mibelix.extendedslabs.shapes;

import static com.mibelix.extendedslabs.blocks.ESMixedSlabBlock.AXIS;
import static com.mibelix.extendedslabs.blocks.ESMixedSlabBlock.BOTTOM_SHORT;
import static com.mibelix.extendedslabs.blocks.ESMixedSlabBlock.OPAQUE;
import static com.mibelix.extendedslabs.blocks.ESMixedSlabBlock.REDSTONE_POWER;
import static com.mibelix.extendedslabs.blocks.ESMixedSlabBlock.TINTED;
import static com.mibelix.extendedslabs.blocks.ESMixedSlabBlock.TOP_SHORT;
import static com.mibelix.extendedslabs.shapes.ShapeBlocksTest.POS;
import static com.mibelix.extendedslabs.shapes.ShapeBlocksTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import org.junit.jupiter.api.Test;

class MixedSlabTest {
    private final ServerLevel level = new ServerLevel();

    private BlockState slab(String id, SlabType type) {
        return TestGame.block(id).defaultBlockState().setValue(SlabBlock.TYPE, type);
    }

    /**
     * Casts the block entity at pos; a position holding some other block entity fails the cast.
     */
    private ESMixedSlabBlockEntity mixed(BlockPos pos) {
        return (ESMixedSlabBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * Rebuilds the stored halves as a pair, so a whole placement can be compared with one equals.
     */
    private ESMixedSlabs.SlabPair pair(BlockPos pos) {
        return new ESMixedSlabs.SlabPair(mixed(pos).bottom(), mixed(pos).top());
    }

    @Test
    void slabOfAnotherMaterialMergesIntoOneMixedSlab() {
        level.setBlock(POS, slab("hay_block_slab", SlabType.BOTTOM), Block.UPDATE_ALL);
        use(level, "glowstone_slab", POS, Direction.UP, 0.5, 0.5, 0.5);
        // The existing hay keeps its BOTTOM half, and the glowstone, clicked onto its top face,
        // fills the TOP half.
        assertEquals(new ESMixedSlabs.SlabPair(slab("hay_block_slab", SlabType.BOTTOM), slab("glowstone_slab", SlabType.TOP)), pair(POS));

        BlockPos side = POS.offset(0, 8, 0);
        BlockState path = TestGame.block("vertical_dirt_path_slab").defaultBlockState()
                .setValue(ESPVerticalSlabBlock.FACING, Direction.EAST);
        level.setBlock(side, path, Block.UPDATE_ALL);
        // Clicking the west face at x 0 puts the granite on the west side. It is stored as
        // bottom() facing WEST, and the path half that was already there is kept as top().
        use(level, "vertical_granite_slab", side, Direction.WEST, 0, 0.5, 0.5);
        assertEquals(Direction.WEST, mixed(side).bottom().getValue(ESPVerticalSlabBlock.FACING));
        assertSame(path, mixed(side).top());
        // One of the shape's boxes ends at 15/16, the path half's lowered height, so each half
        // keeps its own shape.
        assertTrue(level.getBlockState(side).getShape(level, side).toAabbs().stream().anyMatch(b -> b.maxY == 15.0 / 16));
    }

    @Test
    void refusesTheSameBlockADoubleSlabAndTheFilledHalf() {
        level.setBlock(POS, slab("hay_block_slab", SlabType.BOTTOM), Block.UPDATE_ALL);
        use(level, "hay_block_slab", POS, Direction.UP, 0.5, 0.5, 0.5);
        BlockState hay = slab("hay_block_slab", SlabType.DOUBLE);
        // The same material does not mix; it doubles to a vanilla DOUBLE state.
        assertEquals(hay, level.getBlockState(POS));
        // Clicking the top of a full double slab places the glowstone in the cell above as a
        // bottom slab.
        use(level, "glowstone_slab", POS, Direction.UP, 0.5, 1, 0.5);
        assertEquals(hay, level.getBlockState(POS));
        assertEquals(slab("glowstone_slab", SlabType.BOTTOM), level.getBlockState(POS.above()));
        // The lower half of a bottom slab's side is its filled half: the new slab goes beside it.
        use(level, "hay_block_slab", POS.above(), Direction.EAST, 1, 0.25, 0.5);
        assertSame(TestGame.block("glowstone_slab"), level.getBlockState(POS.above()).getBlock());
        assertSame(TestGame.block("hay_block_slab"), level.getBlockState(POS.above().east()).getBlock());
    }

    @Test
    void stateItemAndPresetCarryBothHalves() {
        level.setBlock(POS, slab("tinted_glass_slab", SlabType.TOP), Block.UPDATE_ALL);
        use(level, "glowstone_slab", POS, Direction.DOWN, 0.5, 0.5, 0.5);
        BlockState glass = level.getBlockState(POS);
        // Glowstone's light of 15 carries through the mixed state even though glowstone fills only
        // one half.
        assertEquals(15, glass.getLightEmission());
        // The glass half makes the mix see-through and tinted; neither half gives redstone power.
        assertTrue(!glass.getValue(OPAQUE) && glass.getValue(TINTED) && !glass.getValue(REDSTONE_POWER));
        BlockPos side = POS.offset(0, 4, 0);
        level.setBlock(side, TestGame.block("vertical_dirt_path_slab").defaultBlockState(), Block.UPDATE_ALL);
        // Clicking the south face at z 1 puts the redstone half on the south side, so the pair
        // lies along the Z axis.
        use(level, "vertical_redstone_block_slab", side, Direction.SOUTH, 0.5, 0.5, 1);
        BlockState path = level.getBlockState(side);
        assertEquals(Direction.Axis.Z, path.getValue(AXIS));
        // The path half is the short one and is stored as bottom, so BOTTOM_SHORT is set and
        // TOP_SHORT is not; the redstone half makes the slab opaque and powered.
        assertTrue(path.getValue(OPAQUE) && path.getValue(REDSTONE_POWER) && path.getValue(BOTTOM_SHORT) && !path.getValue(TOP_SHORT));

        ESMixedSlabs.SlabPair pair = pair(side);
        ItemStack preset = ESMixedSlabs.preset(mixed(side));
        // A preset round-trips the pair, while a plain mixed slab item carries none and reads as
        // null.
        assertEquals(pair, ESMixedSlabs.readPair(preset));
        assertNull(ESMixedSlabs.readPair(new ItemStack(ESMixedSlabs.ITEM.get())));
        List<Component> lines = new ArrayList<>();
        preset.getItem().appendHoverText(preset, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        // One gray tooltip line per half, named by side: north for the path half and south for the
        // redstone half.
        assertEquals(List.of(half("north", "vertical_dirt_path_slab"), half("south", "vertical_redstone_block_slab")), lines);

        // A half with a block entity never mixes: the preset goes above the slab and loads its halves there.
        BlockPos low = POS.offset(0, 8, 0);
        level.setBlock(low, slab("hay_block_slab", SlabType.BOTTOM), Block.UPDATE_ALL);
        use(level, preset, low, Direction.UP, 0.5, 0.5, 0.5);
        assertEquals(slab("hay_block_slab", SlabType.BOTTOM), level.getBlockState(low));
        assertEquals(pair, pair(low.above()));
        // assertSame shows that the state rebuilt from the preset is the very state the earlier
        // placement produced.
        assertSame(path, level.getBlockState(low.above()));
    }

    /**
     * Builds the expected line: the side's translation key with the block's name as its argument,
     * in gray.
     */
    private static Component half(String side, String id) {
        return Component.translatable("tooltip.extendedslabs.mixed_slab." + side,
                Component.translatable(TestGame.block(id).getDescriptionId())).withStyle(ChatFormatting.GRAY);
    }
}
