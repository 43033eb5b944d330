/*
 * Checks that starting the test game runs the client registrations. Afterwards the cutter menu has
 * a screen constructor, grass and leaves slabs have tint sources while a vertical granite slab has
 * none, and the mixed slab's block entity type maps to ESMixedSlabRenderer.
 */
package com.mibelix.extendedslabs.loader;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.client.ESMixedSlabRenderer;
import com.mibelix.extendedslabs.registry.ESCutter;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import org.junit.jupiter.api.Test;

/** The host's client events reach NeoForgeClientEvents (the particle emitter: RedstoneGlassTest's ore dust). */
class NeoForgeClientTest {
    @Test
    void clientEventsRegisterScreenTintsAndRenderer() {
        // Starting the game runs the client events whose results the asserts below read, and
        // colors is the BlockColors instance those events filled.
        BlockColors colors = TestGame.start().blockColors();
        assertNotNull(MenuScreens.getConstructor(ESCutter.MENU.get()));
        assertFalse(colors.getTintSources(TestGame.block("vertical_grass_block_slab")).isEmpty());
        assertFalse(colors.getTintSources(TestGame.block("oak_leaves_slab")).isEmpty());
        // Granite gets no tint source, so tints are given to chosen blocks and not to every slab.
        assertTrue(colors.getTintSources(TestGame.block("vertical_granite_slab")).isEmpty());
        // A fresh renderer context is enough to build the whole renderer map, and only the entry
        // for the mixed slab's block entity type is checked.
        assertInstanceOf(ESMixedSlabRenderer.class, BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context()).get(ESMixedSlabs.BLOCK_ENTITY.get()));
    }
}
