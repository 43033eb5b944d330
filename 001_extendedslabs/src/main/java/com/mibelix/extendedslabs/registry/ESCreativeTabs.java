/*
 * Registers the mod's creative tab. The tab lists the items of ESBlockDefinitions.orderedItems in
 * that order, uses the search tab type and background, and shows a rotating icon. icon() keeps a
 * static current stack and a deadline, and picks a new random item when the stack is empty or the
 * deadline has passed.
 */
package com.mibelix.extendedslabs.registry;

import com.mibelix.extendedslabs.platform.ModRegistry;
import com.mibelix.extendedslabs.platform.PlatformRegistry;
import com.mibelix.extendedslabs.platform.RegistrySupplier;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.Util;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ESCreativeTabs {
	private static final long ICON_CHANGE_INTERVAL_MS = 3000L;
	private static ItemStack currentIcon = ItemStack.EMPTY;
	private static long nextIconChangeTime;

	public static final ModRegistry<CreativeModeTab> TABS = PlatformRegistry.create(Registries.CREATIVE_MODE_TAB);

	public static final RegistrySupplier<CreativeModeTab> EXTENDED_SLABS = TABS.register("extended_slabs", () -> new SearchableBuilder()
			.title(Component.translatable("itemGroup.extendedSlabs"))
			.icon(ESCreativeTabs::icon)
			.displayItems((parameters, output) -> ESBlockDefinitions.orderedItems().forEach(item -> output.accept(item.get())))
			.build());

	public static ItemStack icon() {
		long now = Util.getMillis();
		if (currentIcon.isEmpty() || now >= nextIconChangeTime) {
			// Copying to a list gives indexed access for the random pick. With no items the icon
			// is empty and no deadline is set, so the next call tries again.
			List<RegistrySupplier<Item>> items = List.copyOf(ESBlockDefinitions.orderedItems());
			if (items.isEmpty()) return ItemStack.EMPTY;
			int index = ThreadLocalRandom.current().nextInt(items.size());
			Item item = items.get(index).get();
			// Avoid showing the same icon twice in a row.
			if (items.size() > 1 && currentIcon.is(item)) {
				// Adding 1 plus a random value from 0 to size-2 always lands on a different index.
				// With 5 items and index 3, offsets 1 to 4 give indices 4, 0, 1 and 2, never 3.
				index = (index + 1 + ThreadLocalRandom.current().nextInt(items.size() - 1)) % items.size();
				item = items.get(index).get();
			}
			currentIcon = new ItemStack(item);
			nextIconChangeTime = now + ICON_CHANGE_INTERVAL_MS;
		}
		return currentIcon;
	}

	/**
	 * Empty; calling it loads the class, which runs the static registration above.
	 */
	public static void init() {}

	/**
	 * Builder subclass set up as a top-row, column 0 tab of search type with the item search
	 * background.
	 */
	private static final class SearchableBuilder extends CreativeModeTab.Builder {
		private SearchableBuilder() {
			super(CreativeModeTab.Row.TOP, 0);
			type(CreativeModeTab.Type.SEARCH);
			backgroundSuffix("item_search.png");
		}
	}
}
