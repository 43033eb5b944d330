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

/**
 * Takes over the search refresh for this mod's tab only. That tab is built as a SEARCH type, so it
 * has a search box.
 */
@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeModeInventoryScreenMixin extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
	@Shadow private static CreativeModeTab f_98507_;
	@Shadow private EditBox f_98510_;
	@Shadow private float f_98508_;
	@Shadow @Final private Set<TagKey<Item>> f_98516_;
	@Unique private Collection<ItemStack> extendedslabs$searchItems;
	@Unique private Language extendedslabs$searchLanguage;
	@Unique private Object extendedslabs$searchConnection;
	@Unique private ESCreativeTabSearch extendedslabs$search;

	protected CreativeModeInventoryScreenMixin(CreativeModeInventoryScreen.ItemPickerMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	/**
	 * Never executed. Mixin binds calls to this shadow to the target class's own method, so the
	 * body only has to compile.
	 */
	@Shadow
	private void m_98619_(String query) {
		throw new AssertionError();
	}

	@Inject(method = "refreshSearchResults", at = @At("HEAD"), cancellable = true)
	private void extendedslabs$searchOwnTab(CallbackInfo ci) {
		// Only the mod's own tab is searched here; every other tab keeps the vanilla handling.
		if (f_98507_ != ESCreativeTabs.EXTENDED_SLABS.get()) return;

		// Both lists are cleared first because every branch below refills them from scratch.
		this.f_97732_.f_98639_.clear();
		this.f_98516_.clear();
		String query = this.f_98510_.m_94155_();
		Collection<ItemStack> items = f_98507_.m_260957_();
		// An empty query lists the tab's items as they are, without building or touching the
		// index.
		if (query.isEmpty()) {
			this.f_97732_.f_98639_.addAll(items);
		} else {
			Language language = Language.m_128107_();
			Object connection = this.f_96541_.m_91403_();
			// Rebuild the search index when the tab contents, language or connection change.
			if (extendedslabs$search == null || extendedslabs$searchItems != items || extendedslabs$searchLanguage != language
					|| extendedslabs$searchConnection != connection) {
				// The checks compare identity. A new collection instance forces a rebuild even
				// with equal contents, but changes inside the same instance do not.
				extendedslabs$search = new ESCreativeTabSearch(items);
				extendedslabs$searchItems = items;
				extendedslabs$searchLanguage = language;
				extendedslabs$searchConnection = connection;
			}
			this.f_97732_.f_98639_.addAll(extendedslabs$search.search(query));
			if (query.startsWith("#")) {
				// The tag part is passed on without its leading "#". It is lower-cased with
				// Locale.ROOT so the result does not depend on the default locale.
				this.m_98619_(query.substring(1).toLowerCase(Locale.ROOT));
				// Tags that no listed result carries are dropped.
				this.f_98516_.removeIf(tag -> this.f_97732_.f_98639_.stream().noneMatch(stack -> stack.m_204117_(tag)));
			}
		}
		// Resetting scroll and cancelling keeps the vanilla refresh from running afterwards and
		// overwriting these results.
		this.f_98508_ = 0f;
		this.f_97732_.m_98642_(0f);
		ci.cancel();
	}
}
