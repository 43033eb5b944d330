/*
 * Produces loot tables for the WBPStairs registry during data generation. The two overrides read
 * the same entries, one to add tables and one to list known blocks.
 */
package com.mibelix.extendedslabs.datagen.loottables;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.init.modded.wildbackport.WBPStairs;

import java.util.Collection;

import net.minecraft.data.loot.BlockLoot;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * <h3 id="WBPStairsLootTables">WBPStairsLootTables</h3> Registers loot tables for all blocks in the WBPStairs class
 */
public class WBPStairsLootTables extends BlockLoot {

  @Override
  protected void addTables() {
    Collection<RegistryObject<Block>> blocks = WBPStairs.BLOCKS.getEntries();
    for (RegistryObject<Block> block : blocks) {
      ExtendedSlabs.LOGGER.info(block.getId());
      m_124288_(block.get());
    }
  }

  @Override
  @NotNull
  protected Iterable<Block> getKnownBlocks() {
    // The method reference turns the stream's iterator into an Iterable, and only one traversal
    // works because the stream is consumed.
    return WBPStairs.BLOCKS.getEntries()
      .stream()
      .map(RegistryObject::get)::iterator;
  }


}
