/*
 * Builds loot tables for every DDSlabs registry entry during data generation. Each block goes to
 * the inherited m_124288_, and the same entries are reported as known blocks.
 */
package com.mibelix.extendedslabs.datagen.loottables;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.init.modded.darkerdepths.DDSlabs;

import java.util.Collection;

import net.minecraft.data.loot.BlockLoot;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * <h3 id="DDSlabsLootTables">DDSlabsLootTables</h3> Registers loot tables for all blocks in the DDSlabs class
 */
public class DDSlabsLootTables extends BlockLoot {

  @Override
  protected void addTables() {
    Collection<RegistryObject<Block>> blocks = DDSlabs.BLOCKS.getEntries();
    for (RegistryObject<Block> block : blocks) {
      // Logs one line per entry, so an empty registry yields no tables and no log lines.
      ExtendedSlabs.LOGGER.info(block.getId());
      m_124288_(block.get());
    }
  }

  @Override
  @NotNull
  protected Iterable<Block> getKnownBlocks() {
    // Reads the same registry as addTables, so each block given a table is also reported as known.
    return DDSlabs.BLOCKS.getEntries()
      .stream()
      .map(RegistryObject::get)::iterator;
  }


}
