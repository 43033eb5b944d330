/*
 * Registers a slab mill that works like the vanilla stonecutter but keeps its recipes, menu and
 * slot display under its own registry entries. CutterBlock opens a Menu bound to its level and
 * position. The menu's validity check is tied to this block, not the stonecutter. Recipes
 * deserialize as CuttingRecipe, which reports this recipe type and serializer, wraps its result
 * display in Option and lists the mill's item as the crafting station. Every entry is created
 * lazily through RegistrySupplier, so get() calls are valid only after registration has run.
 */
package com.mibelix.extendedslabs.registry;

import com.mibelix.extendedslabs.platform.ModRegistry;
import com.mibelix.extendedslabs.platform.PlatformRegistry;
import com.mibelix.extendedslabs.platform.RegistrySupplier;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleItemRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.item.crafting.display.DisplayContentsFactory;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds only static registrations. Calling init() forces class initialization, which runs every
 * register call below.
 */
public final class ESCutter {
    public static final String NAME = "slab_mill";
    public static final Identifier ID = Identifier.fromNamespaceAndPath("extendedslabs", NAME);
    /**
     * Per-registry handles from the platform layer. BLOCK and ITEM go through the shared
     * ESBlockDefinitions registries instead.
     */
    private static final ModRegistry<MenuType<?>> MENUS = PlatformRegistry.create(Registries.MENU);
    private static final ModRegistry<RecipeType<?>> RECIPE_TYPES = PlatformRegistry.create(Registries.RECIPE_TYPE);
    private static final ModRegistry<RecipeSerializer<?>> SERIALIZERS =
            PlatformRegistry.create(Registries.RECIPE_SERIALIZER);
    private static final ModRegistry<SlotDisplay.Type<?>> DISPLAYS = PlatformRegistry.create(Registries.SLOT_DISPLAY);

    /**
     * Copies every stonecutter property, so hardness, sound and behaviour match the vanilla block.
     */
    public static final RegistrySupplier<Block> BLOCK = ESBlockDefinitions.BLOCKS.register(NAME,
            () -> new CutterBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STONECUTTER)
                    .setId(ResourceKey.create(Registries.BLOCK, ID))));

    public static final RegistrySupplier<Item> ITEM = ESBlockDefinitions.ITEMS.register(NAME,
            () -> new BlockItem(BLOCK.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, ID))
                    .useBlockDescriptionPrefix()));

    /**
     * The factory registered with the menu type uses ContainerLevelAccess.NULL, because a menu
     * built from it has no block position to check against.
     */
    public static final RegistrySupplier<MenuType<StonecutterMenu>> MENU = MENUS.register(NAME,
            () -> new MenuType<>((id, inventory) -> new Menu(id, inventory, ContainerLevelAccess.NULL),
                    FeatureFlags.DEFAULT_FLAGS));

    /**
     * A fresh RecipeType instance keeps these recipes separate from vanilla stonecutting lookups.
     * toString returns the namespaced id, e.g. extendedslabs:slab_mill.
     */
    public static final RegistrySupplier<RecipeType<StonecutterRecipe>> RECIPE_TYPE =
            RECIPE_TYPES.register(NAME, () -> new RecipeType<>() {
                @Override
                public String toString() { return ID.toString(); }
            });

    /**
     * Reuses the single-item recipe codecs, so the JSON and network format match stonecutting
     * recipes. It only constructs CuttingRecipe.
     */
    public static final RegistrySupplier<RecipeSerializer<StonecutterRecipe>> SERIALIZER =
            SERIALIZERS.register(NAME, () -> new RecipeSerializer<>(
                    SingleItemRecipe.simpleMapCodec(CuttingRecipe::new),
                    SingleItemRecipe.simpleStreamCodec(CuttingRecipe::new)));

    /**
     * Registers the Option display type, so Option values can be encoded with its own map and
     * stream codecs.
     */
    public static final RegistrySupplier<SlotDisplay.Type<Option>> DISPLAY =
            DISPLAYS.register(NAME, () -> new SlotDisplay.Type<>(Option.MAP_CODEC, Option.STREAM_CODEC));

    private ESCutter() {}

    /**
     * Intentionally empty: its only effect is triggering the static initializers above.
     */
    public static void init() {}

    public static final class CutterBlock extends StonecutterBlock {
        public CutterBlock(BlockBehaviour.Properties properties) { super(properties); }

        @Override
        protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
            // Binds the menu to this level and position, so the validity check can measure
            // distance to this block. The title uses the block's description id.
            return new SimpleMenuProvider((id, inventory, player) ->
                    new Menu(id, inventory, ContainerLevelAccess.create(level, pos)),
                    Component.translatable(BLOCK.get().getDescriptionId()));
        }
    }

    public static final class Menu extends StonecutterMenu {
        /**
         * Keeps its own reference to the access, which is needed for the stillValid override
         * below.
         */
        private final ContainerLevelAccess cutterAccess;

        public Menu(int id, Inventory inventory, ContainerLevelAccess access) {
            super(id, inventory, access);
            this.cutterAccess = access;
        }

        @Override
        public MenuType<?> getType() { return MENU.get(); }

        @Override
        public boolean stillValid(Player player) {
            // Keeps the menu open only while the block at the bound position is the slab mill and
            // the player is within reach.
            return stillValid(cutterAccess, player, BLOCK.get());
        }
    }

    public static final class CuttingRecipe extends StonecutterRecipe {
        public CuttingRecipe(Recipe.CommonInfo common, Ingredient input, ItemStackTemplate result) {
            super(common, input, result);
        }

        @Override
        public RecipeType<StonecutterRecipe> getType() { return RECIPE_TYPE.get(); }

        @Override
        public RecipeSerializer<StonecutterRecipe> getSerializer() { return SERIALIZER.get(); }

        @Override
        public SlotDisplay resultDisplay() { return new Option(super.resultDisplay()); }

        @Override
        public List<RecipeDisplay> display() {
            // Exactly one display entry: the input ingredient, the wrapped result and the slab
            // mill item as the station shown to players.
            return List.of(new StonecutterRecipeDisplay(
                    input().display(), resultDisplay(), new SlotDisplay.ItemSlotDisplay(ITEM.get())));
        }
    }

    /**
     * A SlotDisplay that delegates everything to its contents. The only difference is the type it
     * reports.
     */
    public record Option(SlotDisplay contents) implements SlotDisplay {
        /**
         * Encodes the wrapped display under a single "contents" field.
         */
        public static final MapCodec<Option> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(SlotDisplay.CODEC.fieldOf("contents").forGetter(Option::contents))
                        .apply(instance, Option::new));
        public static final StreamCodec<RegistryFriendlyByteBuf, Option> STREAM_CODEC =
                StreamCodec.composite(SlotDisplay.STREAM_CODEC, Option::contents, Option::new);

        @Override
        public SlotDisplay.Type<Option> type() { return DISPLAY.get(); }

        @Override
        public <T> Stream<T> resolve(ContextMap context, DisplayContentsFactory<T> factory) {
            // Resolution is passed straight to the wrapped display, so the shown items are
            // identical.
            return contents.resolve(context, factory);
        }

        @Override
        public boolean isEnabled(FeatureFlagSet flags) { return contents.isEnabled(flags); }
    }
}
