/** Stand-in for Minecraft's CreativeModeInventoryScreen: tabs, the search box and the listed items; nothing is drawn. */
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    /**
     * Null here until selectTab runs; Minecraft's screen starts on the default tab.
     */
    private static CreativeModeTab selectedTab;
    private float scrollOffs;
    private EditBox searchBox;
    private final Set<TagKey<Item>> visibleTags = new HashSet<>();

    public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean displayOperatorCreativeTab) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.empty(), 195, 136);
        // Built in the constructor here, while leftPos and topPos are still 0, so the box sits at
        // (82, 6); Minecraft builds it in init from the screen's position.
        searchBox = new EditBox(font, leftPos + 82, topPos + 6, 80, 9, Component.translatable("itemGroup.search"));
    }

    public static CreativeModeTab getSelectedTab() { return selectedTab; }

    public EditBox getSearchBox() { return searchBox; }

    /** A search tab starts with an empty query; any other tab lists its items. */
    public void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
        if (tab.getType() == CreativeModeTab.Type.SEARCH) {
            searchBox.setValue("");
            refreshSearchResults();
        } else {
            menu.items.clear();
            visibleTags.clear();
            menu.items.addAll(tab.getDisplayItems());
            scrollOffs = 0.0F;
            menu.scrollTo(0.0F);
        }
    }

    /** Lists the tab's items whose name holds the query, or with "#", the items in a matching tag. */
    public void refreshSearchResults() {
        menu.items.clear();
        visibleTags.clear();
        String query = searchBox.getValue().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            menu.items.addAll(selectedTab.getDisplayItems());
        } else if (query.startsWith("#")) {
            updateVisibleTags(query.substring(1));
            for (ItemStack stack : selectedTab.getDisplayItems()) {
                if (stack.getTags().anyMatch(visibleTags::contains)) menu.items.add(stack);
            }
        } else {
            // Only the hover name is matched here, by substring; Minecraft searches a tree built
            // from each item's tooltip and id.
            for (ItemStack stack : selectedTab.getDisplayItems()) {
                if (stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(query)) menu.items.add(stack);
            }
        }
        scrollOffs = 0.0F;
        menu.scrollTo(0.0F);
    }

    /** The item tags whose id matches the query ("path" or "namespace:path"). */
    private void updateVisibleTags(String query) {
        visibleTags.clear();
        int colon = query.indexOf(':');
        Predicate<Identifier> matches = colon == -1 ? id -> id.getPath().contains(query)
                : id -> id.getNamespace().contains(query.substring(0, colon).trim()) && id.getPath().contains(query.substring(colon + 1).trim());
        BuiltInRegistries.ITEM.stream().flatMap(item -> new ItemStack(item).getTags())
                .filter(tag -> matches.test(tag.location())).forEach(visibleTags::add);
    }

    /** The tab's background, and the search box on a search tab. */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, selectedTab.getBackgroundTexture(), leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        if (selectedTab.getType() == CreativeModeTab.Type.SEARCH) searchBox.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** The creative screen's menu: the listed items and the scroll position. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public final List<ItemStack> items = new ArrayList<>();
        private float scroll;

        public ItemPickerMenu(Player player) { super(null, 0); }

        /**
         * Only stores the position here; Minecraft's menu works out the first visible row and
         * refills its slots.
         */
        public void scrollTo(float position) { this.scroll = position; }

        public float scroll() { return scroll; }

        @Override
        public boolean stillValid(Player player) { return true; }
    }
}
