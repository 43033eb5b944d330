/*
 * Defines a creative-menu tab labelled extendedslabs, which displays a stack built from the
 * prismarine brick vertical slab entry.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.init.ESPVerticalSlabs;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class CreativeTab extends CreativeModeTab {

    public CreativeTab() {
        super("extendedslabs");
    }

    @NotNull
    @Override
    public ItemStack m_6976_() {
        // Builds a fresh one-item stack on each call rather than caching one.
        return new ItemStack(ESPVerticalSlabs.PRISMARINE_BRICK_VERTICAL.get());
    }
}
