/*
 * Creates loot tables for each WBPVerticalSlabs block. addTables logs every registry entry's id
 * and passes the block to m_124288_, and getKnownBlocks reports the same set.
 */
package com.mibelix.extendedslabs.datagen.loottables;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.init.modded.wildbackport.WBPVerticalSlabs;

import java.util.Collection;

import net.minecraft.data.loot.BlockLoot;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * <h3 id="WBPVerticalSlabsLootTables">WBPVerticalSlabsLootTables</h3> Registers loot tables for all blocks in the WBPVerticalSlabs class
 */
public class WBPVerticalSlabsLootTables extends BlockLoot {

  @Override
  protected void addTables() {
    Collection<RegistryObject<Block>> blocks = WBPVerticalSlabs.BLOCKS.getEntries();
    for (RegistryObject<Block> block : blocks) {
      ExtendedSlabs.LOGGER.info(block.getId());
      // With no entries the loop is skipped and no tables are added.
      m_124288_(block.get());
    }
  }

  @Override
  @NotNull
  protected Iterable<Block> getKnownBlocks() {
    // Both methods call getEntries separately, so they agree only while the registry is unchanged
    // between the calls.
    return WBPVerticalSlabs.BLOCKS.getEntries()
      .stream()
      .map(RegistryObject::get)::iterator;
  }


}
