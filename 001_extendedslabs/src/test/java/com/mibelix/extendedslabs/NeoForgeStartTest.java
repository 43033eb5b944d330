/*
 * Checks what the mod registers when started through TestGame, then reads the block states of two
 * registered shapes through ESBlockRules and their state properties. Both tests go through
 * TestGame, so the mod starts at most once per test run, whichever test runs first.
 */
package com.mibelix.extendedslabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.mibelix.extendedslabs.util.ESBlockRules;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
    @Test
    void registersEveryShapeWithItsSourceRules() {
        // Blocks and items are each expected to hold two entries more than
        // ESBlockDefinitions.blocks(); each registry in the list below is expected to hold exactly
        // one, and the key's name labels a failing assertion.
        assertEquals(ESBlockDefinitions.blocks().size() + 2, TestGame.counts().get(Registries.BLOCK));
        assertEquals(ESBlockDefinitions.blocks().size() + 2, TestGame.counts().get(Registries.ITEM));
        for (var key : java.util.List.of(Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.RECIPE_TYPE,
                Registries.RECIPE_SERIALIZER, Registries.SLOT_DISPLAY, Registries.CREATIVE_MODE_TAB))
            assertEquals(1, TestGame.counts().get(key), key.toString());

        BlockState vertical = TestGame.block("vertical_granite_slab").defaultBlockState();
        // A vertical granite slab carries rules that lead back to plain granite, while the vanilla
        // granite slab has no rules at all.
        assertTrue(ESBlockRules.hasRules(vertical));
        assertSame(Blocks.GRANITE, ESBlockRules.originalState(vertical).getBlock());
        assertFalse(ESBlockRules.hasRules(Blocks.GRANITE_SLAB.defaultBlockState()));
    }

    @Test
    void lampShapesGetLitAndStartUnlit() {
        // The lamp slab starts with LIT false and still accepts true; a stone corner is checked to
        // lack the property entirely.
        BlockState lamp = TestGame.block("redstone_lamp_slab").defaultBlockState();
        assertFalse(lamp.getValue(BlockStateProperties.LIT));
        assertTrue(lamp.setValue(BlockStateProperties.LIT, true).getValue(BlockStateProperties.LIT));
        assertFalse(TestGame.block("stone_corner").defaultBlockState().hasProperty(BlockStateProperties.LIT));
    }
}
