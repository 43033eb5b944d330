/*
 * Replaces the creative inventory's search refresh while the mod's own tab is selected, so that
 * tab filters its own display items instead of the vanilla search contents. The injected handler
 * clears the menu's item list and visible tags. It then copies every display item for an empty
 * query, or asks a cached ESCreativeTabSearch for matches. The cache is rebuilt whenever the
 * display item collection, the language instance or the client connection differs by identity from
 * the one it was built with. Queries starting with "#" also refresh the visible tags.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.client.ESCreativeTabSearch;
import com.mibelix.extendedslabs.registry.ESCreativeTabs;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeModeInventoryScreenMixin extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
	@Shadow private static CreativeModeTab selectedTab;
	@Shadow private EditBox searchBox;
	@Shadow private float scrollOffs;
	@Shadow @Final private Set<TagKey<Item>> visibleTags;
	/**
	 * These four fields form the search cache. The three keys are compared with != by identity, so
	 * a new collection with equal contents still forces a rebuild.
	 */
	@Unique private Collection<ItemStack> extendedslabs$searchItems;
	@Unique private Language extendedslabs$searchLanguage;
	@Unique private Object extendedslabs$searchConnection;
	@Unique private ESCreativeTabSearch extendedslabs$search;

	protected CreativeModeInventoryScreenMixin(CreativeModeInventoryScreen.ItemPickerMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, 195, 136);
	}

	/**
	 * Shadow stub bound to the screen's own method, so this body never runs.
	 */
	@Shadow
	private void updateVisibleTags(String query) {
		throw new AssertionError();
	}

	@Inject(method = "refreshSearchResults", at = @At("HEAD"), cancellable = true)
	private void extendedslabs$searchOwnTab(CallbackInfo ci) {
		// Only the mod's own tab is searched here; every other tab keeps the vanilla handling.
		if (selectedTab != ESCreativeTabs.EXTENDED_SLABS.get()) return;

		// Both the item list and the visible tags are emptied first, so results from an earlier
		// query or tab never linger.
		this.menu.items.clear();
		this.visibleTags.clear();
		String query = this.searchBox.getValue();
		Collection<ItemStack> items = selectedTab.getDisplayItems();
		if (query.isEmpty()) {
			this.menu.items.addAll(items);
		} else {
			Language language = Language.getInstance();
			Object connection = this.minecraft.getConnection();
			// Rebuild the search index when the tab contents, language or connection change.
			if (extendedslabs$search == null || extendedslabs$searchItems != items || extendedslabs$searchLanguage != language
					|| extendedslabs$searchConnection != connection) {
				extendedslabs$search = new ESCreativeTabSearch(items);
				extendedslabs$searchItems = items;
				extendedslabs$searchLanguage = language;
				extendedslabs$searchConnection = connection;
			}
			this.menu.items.addAll(extendedslabs$search.search(query));
			// For a query such as "#logs", the lowercased tag part "logs" goes to the vanilla tag
			// matcher. Tags that no result stack carries are then dropped, so only tags of the
			// shown items stay visible.
			if (query.startsWith("#")) {
				this.updateVisibleTags(query.substring(1).toLowerCase(Locale.ROOT));
				this.visibleTags.removeIf(tag -> this.menu.items.stream().noneMatch(stack -> stack.is(tag)));
			}
		}
		// Scrolling back to the top keeps the view from pointing past the end of a shorter list.
		// Cancelling keeps the vanilla refresh from overwriting these items.
		this.scrollOffs = 0f;
		this.menu.scrollTo(0f);
		ci.cancel();
	}
}
