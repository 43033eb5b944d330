/*
 * Checks the mod's creative tab. Its contents follow ESBlockDefinitions.orderedItems, and its icon
 * changes every 3000 ms under a clock set by the test. On this tab, the creative screen's search
 * matches only the tab's own items, by id or by tag. It also checks that drawing the screen on
 * this tab narrows the search box, and that selecting another tab gives the width back.
 */
package com.mibelix.extendedslabs.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.platform.RegistrySupplier;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The tab, its icon, its own search (CreativeModeInventoryScreenMixin) and the search box's place. */
class CreativeTabTest {
    @Test
    void tabListsOrderedItemsWithRotatingIconAndSearchesItsOwnItems() {
        TestGame.start();
        CreativeModeTab tab = ESCreativeTabs.EXTENDED_SLABS.get();
        // buildContents fills the list that getDisplayItems returns, so it runs first.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, true, null));
        assertEquals(ESBlockDefinitions.orderedItems().stream().map(RegistrySupplier::get).toList(),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        // The clock starts a million ms after now and is read in nanoseconds, so each ms is
        // multiplied by 1,000,000.
        long[] now = {Util.getMillis() + 1_000_000};
        Util.timeSource = () -> now[0] * 1_000_000L;
        try {
            ItemStack icon = tab.getIconItem();
            // In each round the icon is the same stack 2999 ms after the last change and a
            // different item at 3000 ms; 50 rounds walk the rotation.
            for (int i = 0; i < 50; i++) {
                now[0] += 2999;
                assertSame(icon, tab.getIconItem());
                now[0] += 1;
                assertNotEquals(icon.getItem(), tab.getIconItem().getItem());
                icon = tab.getIconItem();
            }
        } finally {
            // The real clock is restored even if an assert fails, so later tests see true time.
            Util.timeSource = System::nanoTime;
        }

        Item vertical = TestGame.block("vertical_granite_slab").asItem();
        var slabs = List.of(TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("slabs")));
        // Both the vertical slab and the vanilla granite slab get the slabs tag, so the tag search
        // has a vanilla candidate it must leave out.
        for (Item item : List.of(vertical, Items.GRANITE_SLAB)) BuiltInRegistries.ITEM.get(BuiltInRegistries.ITEM.getResourceKey(item).get()).get().bindTags(slabs);
        var screen = new CreativeModeInventoryScreen(new LocalPlayer(new ClientLevel(), null), FeatureFlags.DEFAULT_FLAGS, false);
        screen.selectTab(tab);
        // The id query matches despite its mixed case, and neither query returns the vanilla
        // granite slab.
        assertEquals(List.of(vertical), search(screen, "extendedslabs:Vertical_Granite_slab"));
        assertEquals(List.of(vertical), search(screen, "#minecraft:slabs"));
        assertEquals(List.of(), search(screen, "no such slab"));

        // The box narrows beside the tab's title (CreativeTabSearchLayoutMixin) and gets its width back on another tab.
        int width = screen.getSearchBox().getWidth();
        // Drawing the background while this tab is selected is what narrows the box.
        screen.extractBackground(new GuiGraphicsExtractor(), 0, 0, 0.0F);
        assertTrue(screen.getSearchBox().getWidth() < width);
        screen.selectTab(new CreativeModeTab.Builder(CreativeModeTab.Row.TOP, 1).build());
        assertEquals(width, screen.getSearchBox().getWidth());
    }

    /**
     * Sets the query, reruns the search and returns the items the menu now lists.
     */
    private static List<Item> search(CreativeModeInventoryScreen screen, String query) {
        screen.getSearchBox().setValue(query);
        screen.refreshSearchResults();
        return screen.getMenu().items.stream().map(ItemStack::getItem).toList();
    }
}
