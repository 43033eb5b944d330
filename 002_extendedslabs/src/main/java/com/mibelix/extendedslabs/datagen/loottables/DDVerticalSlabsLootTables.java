/*
 * Generates loot tables for the DDVerticalSlabs registry. addTables passes each resolved block to
 * m_124288_, and getKnownBlocks hands those same blocks to the BlockLoot base class.
 */
package com.mibelix.extendedslabs.datagen.loottables;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.init.modded.darkerdepths.DDVerticalSlabs;

import java.util.Collection;

import net.minecraft.data.loot.BlockLoot;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * <h3 id="DDVerticalSlabsLootTables">DDVerticalSlabsLootTables</h3> Registers loot tables for all blocks in the
 * DDVerticalSlabs class
 */
public class DDVerticalSlabsLootTables extends BlockLoot {

  @Override
  protected void addTables() {
    Collection<RegistryObject<Block>> blocks = DDVerticalSlabs.BLOCKS.getEntries();
    for (RegistryObject<Block> block : blocks) {
      ExtendedSlabs.LOGGER.info(block.getId());
      // get() resolves the registered block, so this must run only after registration has filled
      // the registry.
      m_124288_(block.get());
    }
  }

  @Override
  @NotNull
  protected Iterable<Block> getKnownBlocks() {
    // The Iterable wraps a single stream, so it can be walked only once; a second iterator() call
    // throws IllegalStateException.
    return DDVerticalSlabs.BLOCKS.getEntries()
      .stream()
      .map(RegistryObject::get)::iterator;
  }


}
