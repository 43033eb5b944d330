/** Stand-in for Minecraft's CreativeModeTab: only what extendedslabs calls. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private static final Identifier DEFAULT_BACKGROUND = createTextureLocation("items");
    private final Row row;
    private final int column;
    private final Type type;
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final Identifier backgroundTexture;
    private List<ItemStack> displayItems = new ArrayList<>();
    private Set<ItemStack> displayItemsSearchTab = new LinkedHashSet<>();

    CreativeModeTab(Builder builder) {
        this.row = builder.row;
        this.column = builder.column;
        this.type = builder.type;
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.backgroundTexture = builder.backgroundTexture;
    }

    /** The tab background texture of the given name ("items" gives tab_items.png). */
    public static Identifier createTextureLocation(String name) {
        return Identifier.withDefaultNamespace("textures/gui/container/creative_inventory/tab_" + name + ".png");
    }

    public Row row() { return row; }

    public int column() { return column; }

    public Type getType() { return type; }

    public Component getDisplayName() { return displayName; }

    /**
     * Unlike Minecraft, which builds the icon once and keeps it, this calls the supplier on every
     * call.
     */
    public ItemStack getIconItem() { return iconGenerator.get(); }

    public Identifier getBackgroundTexture() { return backgroundTexture; }

    /** Runs the tab's generator and keeps what it gives for the tab and for the search tab. */
    public void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> parent = new ArrayList<>();
        // ItemStack here does not override equals, so, unlike Minecraft's set that merges stacks
        // of the same item and components, this set keeps every stack added.
        Set<ItemStack> search = new LinkedHashSet<>();
        displayItemsGenerator.accept(parameters, (stack, visibility) -> {
            // Unlike Minecraft, nothing checks for a stack size of one, for the same stack added
            // twice or for disabled features.
            if (visibility != TabVisibility.SEARCH_TAB_ONLY) parent.add(stack);
            if (visibility != TabVisibility.PARENT_TAB_ONLY) search.add(stack);
        });
        this.displayItems = parent;
        this.displayItemsSearchTab = search;
    }

    public Collection<ItemStack> getDisplayItems() { return displayItems; }

    public Collection<ItemStack> getSearchTabDisplayItems() { return displayItemsSearchTab; }

    public enum Row { TOP, BOTTOM }

    public enum Type { CATEGORY, INVENTORY, HOTBAR, SEARCH }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    public static class Builder {
        private final Row row;
        private final int column;
        private Component displayName;
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};
        private Type type = Type.CATEGORY;
        private Identifier backgroundTexture = DEFAULT_BACKGROUND;

        public Builder(Row row, int column) {
            this.row = row;
            this.column = column;
        }

        public Builder title(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder icon(Supplier<ItemStack> iconGenerator) {
            this.iconGenerator = iconGenerator;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator displayItemsGenerator) {
            this.displayItemsGenerator = displayItemsGenerator;
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        /** The background file after "tab_", e.g. "item_search.png". */
        public Builder backgroundSuffix(String suffix) {
            this.backgroundTexture = Identifier.withDefaultNamespace("textures/gui/container/creative_inventory/tab_" + suffix);
            return this;
        }

        /**
         * Unlike Minecraft, nothing stops a hotbar or inventory tab from having display items.
         */
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
