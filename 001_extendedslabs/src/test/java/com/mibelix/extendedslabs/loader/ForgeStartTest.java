/*
 * Runs the Forge start on a StandInHost of its own and checks the registration counts, the client
 * handler counts, the building blocks tab entries and the tint colours of one leaves slab. It runs
 * only when the loader system property is forge, and builds the host itself rather than going
 * through TestGame.
 */
package com.mibelix.extendedslabs.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibelix.extendedslabs.platform.RegistrySupplier;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfSystemProperty;

/** The Forge start, in a JVM of its own under the forge agent (see the pom): the stand-in registries are global. */
@EnabledIfSystemProperty(named = "loader", matches = "forge")
class ForgeStartTest {
    @Test
    void forgeStartRegistersContentAndClientHandlers() {
        StandInHost host = new StandInHost();
        int shapes = ESBlockDefinitions.blocks().size() + 2;
        // The eight registry counts are compared in the host map's order: two registries with two
        // entries more than the definitions, then six with one entry each.
        assertEquals(List.of(shapes, shapes, 1, 1, 1, 1, 1, 1), List.copyOf(host.register().values()));

        var client = host.client();
        assertEquals(1, client.get("menu screens"));
        assertEquals(1, client.get("block entity renderers"));
        // The tab holds the items of ESBlockDefinitions.orderedItems() in that same order, each
        // visible only in the search tab.
        assertEquals(ESBlockDefinitions.orderedItems().stream().map(RegistrySupplier::get).toList(),
                host.buildingBlocks().getEntries().keySet().stream().map(ItemStack::getItem).toList());
        assertTrue(host.buildingBlocks().getEntries().values().stream().allMatch(v -> v == CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY));

        Block birch = block("birch_leaves_slab");
        // The birch leaves slab's block and item get the same colour, 0xFF80A755, while the
        // granite vertical slab has no block colour at all.
        assertEquals(0xFF80A755, host.blockColors().colors().get(birch).getColor(birch.defaultBlockState(), null, null, 0));
        assertEquals(0xFF80A755, host.itemColors().colors().get(birch.asItem()).getColor(new ItemStack(birch.asItem()), 0));
        assertFalse(host.blockColors().colors().containsKey(block("vertical_granite_slab")));
    }

    private static Block block(String id) {
        return BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("extendedslabs", id));
    }
}
