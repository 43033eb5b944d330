/*
 * Supplies loot tables for every GaloCorners block. Each registry entry is logged and handed to
 * m_124288_, and getKnownBlocks maps the same entries to blocks.
 */
package com.mibelix.extendedslabs.datagen.loottables;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.init.modded.galosphere.GaloCorners;

import java.util.Collection;

import net.minecraft.data.loot.BlockLoot;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * <h3 id="GaloCornersLootTables">GaloCornersLootTables</h3> Registers loot tables for all blocks in the GaloCorners class
 */
public class GaloCornersLootTables extends BlockLoot {

  @Override
  protected void addTables() {
    Collection<RegistryObject<Block>> blocks = GaloCorners.BLOCKS.getEntries();
    for (RegistryObject<Block> block : blocks) {
      // The id is logged before the call, so if m_124288_ throws, the last log line names the
      // entry being processed.
      ExtendedSlabs.LOGGER.info(block.getId());
      m_124288_(block.get());
    }
  }

  @Override
  @NotNull
  protected Iterable<Block> getKnownBlocks() {
    // Entries are mapped lazily, so get() runs only while the base class iterates the result.
    return GaloCorners.BLOCKS.getEntries()
      .stream()
      .map(RegistryObject::get)::iterator;
  }


}
