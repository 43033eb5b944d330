/*
 * Generates the en_us language entries during data generation. addTranslations initialises the
 * block definition and mixed slab registries first. It then adds the creative tab name, a name for
 * every registered block (and for its item when the item has a different key) and six mixed-slab
 * side tooltips. It logs each entry and the totals. Blocks are sorted by id and tooltips by key,
 * so the output order is the same on every run.
 */
package com.mibelix.extendedslabs.loader.neoforge.datagen;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.platform.ModRegistry;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.LanguageProvider;

public class ESLanguageProvider extends LanguageProvider {
	public ESLanguageProvider(PackOutput output) {
		super(output, "extendedslabs", "en_us");
	}

	@Override
	protected void addTranslations() {
		ExtendedSlabs.LOGGER.info("[Datagen/Language] Starting block name and tooltip generation");
		ESBlockDefinitions.init();
		ESMixedSlabs.init();
		int generatedBlocks = 0;
		int generatedTranslations = 0;

		add("itemGroup.extendedSlabs", "Extended Slabs +");
		generatedTranslations++;
		ExtendedSlabs.LOGGER.info("[Datagen/Language] Generated {} = {}", "itemGroup.extendedSlabs", "Extended Slabs +");

		for (ModRegistry.Entry<Block> entry : ESBlockDefinitions.BLOCKS.entries().stream()
				.sorted(Comparator.comparing(registered -> registered.id()))
				.toList()) {
			Block block = entry.get();
			String name = blockName(entry.id());
			add(block, name);
			generatedTranslations++;
			ExtendedSlabs.LOGGER.info("[Datagen/Language] Generated {} = {}", block.getDescriptionId(), name);

			Item item = block.asItem();
			// Blocks with no item (AIR), or whose item shares the block's translation key, are not
			// added again, since adding one key twice would clash.
			if (item != Items.AIR && !item.getDescriptionId().equals(block.getDescriptionId())) {
				add(item, name);
				generatedTranslations++;
				ExtendedSlabs.LOGGER.info("[Datagen/Language] Generated {} = {}", item.getDescriptionId(), name);
			}
			generatedBlocks++;
		}

		// Map.of has no fixed iteration order, hence the sort by key; each value is a format with
		// one %s placeholder.
		for (Map.Entry<String, String> entry : Map.of(
				"bottom", "Bottom: %s",
				"top", "Top: %s",
				"west", "West: %s",
				"east", "East: %s",
				"north", "North: %s",
				"south", "South: %s"
		).entrySet().stream().sorted(Map.Entry.comparingByKey()).toList()) {
			String key = "tooltip.extendedslabs.mixed_slab." + entry.getKey();
			add(key, entry.getValue());
			generatedTranslations++;
			ExtendedSlabs.LOGGER.info("[Datagen/Language] Generated {} = {}", key, entry.getValue());
		}
		ExtendedSlabs.LOGGER.info(
				"[Datagen/Language] Finished language generation for {} blocks with {} translation entries",
				generatedBlocks,
				generatedTranslations
		);
	}

	/**
	 * Turns a registry path into a title-cased name: vertical_oak_slab becomes oak_vertical_slab
	 * and then Oak Vertical Slab, and hay_block is renamed hay_bale first; an empty part, as from
	 * a double underscore, makes charAt(0) throw.
	 */
	private static String blockName(String id) {
		id = id.replace("hay_block", "hay_bale");
		if (id.startsWith("vertical_") && id.endsWith("_slab")) {
			id = id.substring("vertical_".length(), id.length() - "_slab".length()) + "_vertical_slab";
		}
		return Arrays.stream(id.split("_"))
				.map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
				.collect(Collectors.joining(" "));
	}
}
