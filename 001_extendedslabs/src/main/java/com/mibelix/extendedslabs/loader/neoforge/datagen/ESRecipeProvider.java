/*
 * Builds the Extended Slabs data pack as JSON files written through the data generator's cache.
 * Once the registry lookup resolves, run queues tool transformer overrides, then walks each block
 * family to emit cutter, stonecutting, crafting, conversion and smelting recipes, each with an
 * optional unlock advancement. It reads vanilla recipes, item tags and the stonecutter loot table
 * to decide which recipes to add and to copy the mill's drop table. Each file write is collected
 * as a future in one shared list, and run completes only when all of them finish.
 */
package com.mibelix.extendedslabs.loader.neoforge.datagen;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.platform.RegistrySupplier;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.mibelix.extendedslabs.registry.ESCutter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.BlockTransformer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlockTransformers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.stateproviders.CopyPropertiesProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.RuleBasedStateProvider;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

/**
 * Generates the block family recipes of Extended Slabs: {@code extendedslabs:extended_cutting},
 * family stonecutting, crafting, family conversions and family smelting outputs, together with
 * their unlock advancements, tool transformers and the slab mill resources.
 */
public final class ESRecipeProvider implements DataProvider {
    /**
     * Families whose original block has one of these sound types get family
     * stonecutting recipes.
     */
    private static final Set<SoundType> STONE_SOUND_TYPES = Set.of(
        SoundType.STONE,
        SoundType.DEEPSLATE,
        SoundType.NETHERRACK,
        SoundType.CALCITE,
        SoundType.DRIPSTONE_BLOCK,
        SoundType.BASALT,
        SoundType.POLISHED_DEEPSLATE,
        SoundType.TUFF
    );

    /**
     * Root output location; save resolves every file path against its data pack folder.
     */
    private final PackOutput output;
    /**
     * Registry lookup that run waits on before generating anything; it supplies the vanilla
     * recipes, block transformers and serialization contexts.
     */
    private final CompletableFuture<HolderLookup.Provider> registries;
    /**
     * Server resources used to read item tag files and the vanilla stonecutter loot table that
     * gets copied.
     */
    private final ResourceManager serverResources;
    /**
     * Cache of each ingredient's JSON encoding, keyed by object identity, so an ingredient
     * instance is encoded once even though every family checks it again.
     */
    private final Map<Ingredient, JsonElement> ingredientJson = new IdentityHashMap<>();
    /**
     * Cache of each recipe's decoded result, keyed by object identity and filled by recipeResult.
     */
    private final Map<Recipe<?>, ItemStackTemplate> recipeResults = new IdentityHashMap<>();
    /**
     * Resolved item tag contents by tag id, holding immutable sets; tags that are absent and
     * optional are not stored here.
     */
    private final Map<Identifier, Set<Identifier>> itemTags = new HashMap<>();

    public ESRecipeProvider(
        final PackOutput output,
        final CompletableFuture<HolderLookup.Provider> registries,
        final ResourceManager serverResources
    ) {
        this.output = output;
        this.registries = registries;
        this.serverResources = serverResources;
    }

    /**
     * Any failure thrown inside the composed stage, such as an unsupported ingredient or a missing
     * required tag, completes the returned future exceptionally.
     */
    @Override
    public CompletableFuture<?> run(final CachedOutput cache) {
        return this.registries.thenCompose(lookup -> {
            final List<CompletableFuture<?>> writes = new ArrayList<>();
            // Tool transformers are queued first and do not depend on the recipe scan below.
            this.toolTransforms(cache, writes, lookup);
            // Only recipes in the minecraft namespace are consulted, and sorting them by id fixes
            // the order of the smelting loop, so the queued writes come out in the same order on
            // each run.
            final var vanillaRecipes = lookup.lookupOrThrow(Registries.RECIPE)
                .listElements()
                .filter(holder -> holder.key().identifier().getNamespace().equals("minecraft"))
                .sorted(Comparator.comparing(holder -> holder.key().identifier().toString()))
                .map(Holder.Reference::value)
                .toList();

            for (final ESBlockDefinitions.BlockFamily family : ESBlockDefinitions.families()) {
                final Item source = family.originalBlock().asItem();
                // Every recipe below uses the original block's item as its ingredient, so a family
                // whose original has no item gets nothing, not even conversions.
                if (source == Items.AIR) continue;
                // Slab and vertical slab, then stairs and corner, are paired so each of a pair can
                // be crafted into the other one to one.
                this.conversions(cache, writes, family.slab(), family.verticalSlab());
                this.conversions(cache, writes, family.stairs(), family.corner());
                // A family counts as stone when its original sounds like stone or when any vanilla
                // stonecutter recipe already accepts the original as input.
                final boolean stone = STONE_SOUND_TYPES.contains(family.originalBlock().defaultBlockState().getSoundType()) || vanillaRecipes.stream().anyMatch(recipe ->
                    recipe instanceof final StonecutterRecipe cutting && this.matches(cutting.input(), source, lookup));
                for (final ESBlockDefinitions.BlockType type : ESBlockDefinitions.BlockType.values()) {
                    final Block target = variant(family, type);
                    // Missing variants and variants without an item are skipped, since the recipe
                    // result needs an item id.
                    if (target == null || target.asItem() == Items.AIR) continue;
                    final String targetId = BuiltInRegistries.BLOCK.getKey(target).getPath();
                    // Slabs yield two per source block and every other shape yields one; for
                    // example a family's slab from the cutter produces a count of 2, its stairs a
                    // count of 1.
                    final int count = type == ESBlockDefinitions.BlockType.SLAB || type == ESBlockDefinitions.BlockType.VERTICAL_SLAB ? 2 : 1;
                    // Cutter recipes are written for every family and variant without an unlock
                    // advancement.
                    this.saveRecipe(cache,
                        writes,
                        targetId + "_from_extended_cutting",
                        simple(ESCutter.ID.toString(), source, target, count),
                        source,
                        false);
                    // Checks whether vanilla already stonecuts this exact source into this exact
                    // target item, decoding each candidate's result through recipeResult.
                    final boolean existingCut = vanillaRecipes.stream().anyMatch(recipe ->
                        recipe instanceof final StonecutterRecipe cutting
                            && this.matches(cutting.input(), source, lookup)
                            && this.recipeResult(cutting, lookup).item().value() == target.asItem());
                    // A family stonecutting recipe is added only where vanilla lacks one, so no
                    // duplicate stonecutter entry appears for the same input and output.
                    if (stone && !existingCut) {
                        this.saveRecipe(cache,
                            writes,
                            targetId + "_from_family_stonecutting",
                            simple("minecraft:stonecutting", source, target, count),
                            source,
                            false);
                    }
                    // Crafting recipes are written only for variants registered under the
                    // extendedslabs namespace; variants under any other namespace are left to
                    // their own recipes.
                    if (BuiltInRegistries.BLOCK.getKey(target).getNamespace().equals("extendedslabs")) {
                        // Six blocks in a row give six slabs, three in a column give six vertical
                        // slabs, the usual staircase gives four stairs and its upside down mirror
                        // gives four corners; other types get no crafting recipe.
                        final JsonObject crafting = switch (type) {
                            case SLAB -> shaped(source, target, 6, "###");
                            case VERTICAL_SLAB -> shaped(source, target, 6, "#", "#", "#");
                            case STAIRS -> shaped(source, target, 4, "#  ", "## ", "###");
                            case CORNER -> shaped(source, target, 4, "###", "## ", "#  ");
                            default -> null;
                        };
                        if (crafting != null) {
                            this.saveRecipe(cache, writes, targetId + "_from_crafting", crafting, source, true);
                        }
                    }
                    // Mirrors each vanilla smelting recipe whose input matches the original onto
                    // the matching variant of the cooked block's family.
                    for (final Recipe<?> recipe : vanillaRecipes) {
                        if (!(recipe instanceof final SmeltingRecipe smelting) || !this.matches(smelting.input(), source, lookup)) continue;
                        final ItemStackTemplate cooked = this.recipeResult(smelting, lookup);
                        // Only results that place a block can map to a family, so item results
                        // such as ingots are skipped.
                        if (!(cooked.item().value() instanceof final BlockItem blockItem)) continue;
                        for (final ESBlockDefinitions.BlockFamily cookedFamily : ESBlockDefinitions.families()) {
                            // The cooked block must be the original of some family; for example
                            // smelting an original into another family's original lets this
                            // family's slab smelt into that family's slab.
                            if (cookedFamily.originalBlock() != blockItem.getBlock()) continue;
                            final Block cookedVariant = variant(cookedFamily, type);
                            if (cookedVariant == null || cookedVariant.asItem() == Items.AIR) continue;
                            // Output count, experience and cooking time are copied from the
                            // vanilla recipe, so a vanilla recipe giving one block at 0.1
                            // experience gives one variant at 0.1 here.
                            final JsonObject json = simple("minecraft:smelting", target.asItem(), cookedVariant, cooked.count());
                            json.addProperty("category", "blocks");
                            json.addProperty("experience", smelting.experience());
                            json.addProperty("cookingtime", smelting.cookingTime());
                            final String name = targetId + "_to_"
                                + BuiltInRegistries.BLOCK.getKey(cookedVariant).getPath()
                                + "_from_smelting";
                            this.saveRecipe(cache, writes, name, json, target.asItem(), true);
                        }
                    }
                }
            }

            // Both the vanilla snow recipe and its advancement are overwritten with never-load
            // conditions for NeoForge and Fabric, so neither loads while this pack is active.
            this.disableVanillaResource(cache, writes, "recipe/snow");
            this.disableVanillaResource(cache, writes, "advancement/recipes/decorations/snow");
            // Replacement snow recipe: two snow blocks side by side give four of the snow block's
            // item, unlocked by holding a snow block.
            this.saveRecipe(cache,
                writes,
                "snow_layers_from_snow_blocks",
                shaped(Items.SNOW_BLOCK, Blocks.SNOW, 4, "##"),
                Items.SNOW_BLOCK,
                true);

            // Slab mill recipe: a row of three granite slabs under a copper ingot centred above;
            // the extra C key is added after shaped builds the # key.
            final JsonObject station = shaped(Items.GRANITE_SLAB, ESCutter.BLOCK.get(), 1, " C ", "###");
            station.getAsJsonObject("key").addProperty("C", "minecraft:copper_ingot");
            this.saveRecipe(cache, writes, "slab_mill", station, Items.COPPER_INGOT, true);
            // Reuses the vanilla stonecutter loot table with its block and table ids rewritten, so
            // the slab mill drops itself like the stonecutter does.
            this.copy(cache,
                writes,
                this.serverResources,
                "loot_table/blocks/stonecutter.json",
                PackOutput.Target.DATA_PACK,
                "loot_table/blocks/slab_mill",
                true);
            ExtendedSlabs.LOGGER.info("[Datagen/Recipes] Queued {} recipe, advancement, and cutter resource files", writes.size());
            // The combined future completes after every queued file write completes.
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    /**
     * Adds shovel flattening, hoe tilling of coarse and rooted dirt, and axe stripping for family
     * variants, each kind gathered into its own rule set.
     */
    private void toolTransforms(
        final CachedOutput cache,
        final List<CompletableFuture<?>> writes,
        final HolderLookup.Provider lookup
    ) {
        // One provider per transform kind; each is appended to the existing
        // vanilla transformer of its tool.
        final var flatten = RuleBasedStateProvider.builder();
        final var coarse = RuleBasedStateProvider.builder();
        final var rooted = RuleBasedStateProvider.builder();
        final var strip = RuleBasedStateProvider.builder();
        // Originals whose variants flatten into the dirt path family's variant of the same type.
        final Set<Block> flattenable = Set.of(
            Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.MYCELIUM,
            Blocks.PODZOL, Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT
        );

        for (final ESBlockDefinitions.BlockFamily family : ESBlockDefinitions.families()) {
            final Block source = family.originalBlock();
            final Identifier sourceId = BuiltInRegistries.BLOCK.getKey(source);
            // A stripped counterpart exists only for vanilla wood or hyphae ids not already
            // stripped, found by prefixing stripped_ to the path; when no such block is registered
            // the result is null.
            final Block stripped = sourceId.getNamespace().equals("minecraft")
                && !sourceId.getPath().startsWith("stripped_")
                && (sourceId.getPath().endsWith("_wood") || sourceId.getPath().endsWith("_hyphae"))
                ? BuiltInRegistries.BLOCK.getOptional(Identifier.withDefaultNamespace("stripped_" + sourceId.getPath())).orElse(null)
                : null;

            for (final ESBlockDefinitions.BlockType type : ESBlockDefinitions.BlockType.values()) {
                final Block input = variant(family, type);
                if (input == null) continue;
                // Flattening and coarse dirt tilling require air above, matching the toolRule
                // flag; rooted dirt and stripping do not.
                if (flattenable.contains(source)) toolRule(flatten, input, variant(Blocks.DIRT_PATH, type), true);
                if (source == Blocks.COARSE_DIRT) toolRule(coarse, input, variant(Blocks.DIRT, type), true);
                if (source == Blocks.ROOTED_DIRT) toolRule(rooted, input, variant(Blocks.DIRT, type), false);
                if (stripped != null) toolRule(strip, input, variant(stripped, type), false);
            }
        }

        // Shovel rules cannot act from the bottom face.
        this.appendTransformer(cache, writes, lookup, BlockTransformers.SHOVEL, List.of(
            BlockTransformer.BlockTransformData.builder(flatten.build())
                .sound(SoundEvents.SHOVEL_FLATTEN)
                .disallowedFaces(List.of(Direction.DOWN))
                .build()));
        // Rooted dirt tilling also rolls the rooted dirt tilling loot table and drops it toward
        // the clicked face, while coarse dirt tilling only swaps the block.
        this.appendTransformer(cache, writes, lookup, BlockTransformers.HOE, List.of(
            BlockTransformer.BlockTransformData.builder(coarse.build())
                .sound(SoundEvents.HOE_TILL)
                .disallowedFaces(List.of(Direction.DOWN))
                .build(),
            BlockTransformer.BlockTransformData.builder(rooted.build())
                .sound(SoundEvents.HOE_TILL)
                .loot(BuiltInLootTables.TILL_ROOTED_DIRT)
                .dropStrategy(BlockTransformer.DropStrategy.CLICKED_FACE)
                .build()));
        this.appendTransformer(cache, writes, lookup, BlockTransformers.AXE, List.of(
            BlockTransformer.BlockTransformData.builder(strip.build())
                .sound(SoundEvents.AXE_STRIP)
                .build()));
    }

    /**
     * Finds the family whose original block is the given block and returns its variant of the
     * given type, or null when no family has that original or the family lacks the variant.
     */
    private static Block variant(final Block source, final ESBlockDefinitions.BlockType type) {
        for (final ESBlockDefinitions.BlockFamily family : ESBlockDefinitions.families()) {
            if (family.originalBlock() == source) return variant(family, type);
        }
        return null;
    }

    /**
     * Adds one rule to a provider: when the predicate matches, the input block is replaced by the
     * output block with its properties copied, so a slab keeps its half and a stair keeps its
     * facing where the properties line up.
     */
    private static void toolRule(
        final RuleBasedStateProvider.Builder rules,
        final Block input,
        final Block output,
        final boolean airAbove
    ) {
        // A null output means the target family has no variant of that type; an identical output
        // would make the rule a no-op, so neither is added.
        if (output == null || input == output) return;
        // With airAbove the block directly above the input must be in the air tag as well.
        final var predicate = airAbove
            ? BlockPredicate.allOf(
                BlockPredicate.matchesBlocks(input),
                BlockPredicate.matchesTag(Direction.UP, BlockTags.AIR))
            : BlockPredicate.matchesBlocks(input);
        rules.ifTrueThenProvide(predicate, new CopyPropertiesProvider(output));
        ExtendedSlabs.LOGGER.info("[Datagen/Recipes] Tool transform {} -> {}",
            BuiltInRegistries.BLOCK.getKey(input),
            BuiltInRegistries.BLOCK.getKey(output));
    }

    /**
     * Writes the registered transformer under the same id with the new entries appended, leaving
     * all existing entries in place and in order.
     */
    private void appendTransformer(
        final CachedOutput cache,
        final List<CompletableFuture<?>> writes,
        final HolderLookup.Provider lookup,
        final ResourceKey<BlockTransformer> key,
        final List<BlockTransformer.BlockTransformData> extra
    ) {
        final RegistryOps<JsonElement> ops = lookup.createSerializationContext(JsonOps.INSTANCE);
        // getOrThrow fails the run when the registry has no transformer under the given key.
        final BlockTransformer existing = lookup.lookupOrThrow(Registries.BLOCK_TRANSFORMER).getOrThrow(key).value();
        final JsonArray json = BlockTransformer.DIRECT_CODEC.encodeStart(ops, existing).getOrThrow().getAsJsonArray();
        for (final var transform : extra) {
            final JsonElement data = BlockTransformer.BlockTransformData.CODEC.encodeStart(ops, transform).getOrThrow();
            // Entries whose JSON already equals one in the array are not added twice.
            if (!json.contains(data)) json.add(data);
        }
        // Decoding the merged array back is a check only; an invalid combination throws here
        // instead of writing a file that fails to load.
        BlockTransformer.DIRECT_CODEC.parse(ops, json).getOrThrow();
        // Saved under the key's own namespace with a block_transformer/ path prefix, not under
        // extendedslabs.
        this.save(cache, writes, PackOutput.Target.DATA_PACK,
            key.identifier().withPrefix("block_transformer/"), json);
    }

    /**
     * Writes a shapeless one to one recipe in each direction between two variants, each unlocked
     * by holding its input; a missing variant, the same block twice or a variant without an item
     * writes nothing.
     */
    private void conversions(
        final CachedOutput cache,
        final List<CompletableFuture<?>> writes,
        final RegistrySupplier<Block> first,
        final RegistrySupplier<Block> second
    ) {
        if (first == null || second == null) return;
        final Block firstBlock = first.get();
        final Block secondBlock = second.get();
        if (firstBlock == secondBlock || firstBlock.asItem() == Items.AIR || secondBlock.asItem() == Items.AIR) return;
        final String firstName = BuiltInRegistries.BLOCK.getKey(firstBlock).getPath();
        final String secondName = BuiltInRegistries.BLOCK.getKey(secondBlock).getPath();
        // Names follow output_from_input, so a slab and vertical slab pair gives one recipe named
        // after each direction.
        this.saveRecipe(cache, writes, secondName + "_from_" + firstName,
            conversion(firstBlock.asItem(), secondBlock),
            firstBlock.asItem(), true);
        this.saveRecipe(cache, writes, firstName + "_from_" + secondName,
            conversion(secondBlock.asItem(), firstBlock),
            secondBlock.asItem(), true);
    }

    private static JsonObject conversion(final Item input, final Block output) {
        final JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shapeless");
        json.addProperty("category", "building");
        final JsonArray ingredients = new JsonArray();
        ingredients.add(BuiltInRegistries.ITEM.getKey(input).toString());
        json.add("ingredients", ingredients);
        json.add("result", result(output, 1));
        return json;
    }

    /**
     * Gets a recipe's output by encoding the whole recipe to JSON with registry access and
     * decoding its result field; a recipe without a decodable result throws.
     */
    private ItemStackTemplate recipeResult(
        final Recipe<?> recipe,
        final HolderLookup.Provider lookup
    ) {
        return this.recipeResults.computeIfAbsent(recipe, current -> {
            final RegistryOps<JsonElement> ops = lookup.createSerializationContext(JsonOps.INSTANCE);
            final JsonObject json = Recipe.DIRECT_CODEC.encodeStart(ops, current)
                .getOrThrow()
                .getAsJsonObject();
            return ItemStackTemplate.CODEC.parse(ops, json.get("result")).getOrThrow();
        });
    }

    /**
     * Tests whether an ingredient accepts the item by walking the ingredient's JSON form, which
     * lists item ids or a tag reference.
     */
    private boolean matches(
        final Ingredient ingredient,
        final Item source,
        final HolderLookup.Provider lookup
    ) {
        final JsonElement json = this.ingredientJson.computeIfAbsent(ingredient, current -> Ingredient.CODEC
            .encodeStart(lookup.createSerializationContext(JsonOps.INSTANCE), current)
            .getOrThrow());
        return this.matches(json, BuiltInRegistries.ITEM.getKey(source));
    }

    /**
     * Arrays match when any element matches, a leading # resolves the rest as an item tag, and a
     * plain string is compared as an id; any other JSON shape throws.
     */
    private boolean matches(final JsonElement ingredient, final Identifier item) {
        if (ingredient.isJsonArray()) {
            for (final JsonElement option : ingredient.getAsJsonArray()) {
                if (this.matches(option, item)) return true;
            }
            return false;
        }
        if (ingredient.isJsonPrimitive() && ingredient.getAsJsonPrimitive().isString()) {
            final String value = ingredient.getAsString();
            if (value.startsWith("#")) {
                // The top level tag lookup is always required, and a fresh resolving set starts
                // each top level resolution.
                return this.itemTag(Identifier.parse(value.substring(1)), true, new HashSet<>()).contains(item);
            }
            return Identifier.parse(value).equals(item);
        } else {
            throw new IllegalStateException("Unsupported vanilla ingredient: " + ingredient);
        }
    }

    /**
     * Resolves an item tag to its full item id set by reading every tag file for it in the
     * resource stack and following nested tag references.
     */
    private Set<Identifier> itemTag(
        final Identifier tag,
        final boolean required,
        final Set<Identifier> resolving
    ) {
        final Set<Identifier> cached = this.itemTags.get(tag);
        if (cached != null) return cached;
        final Identifier resourceId = Identifier.fromNamespaceAndPath(tag.getNamespace(), "tags/item/" + tag.getPath() + ".json");
        final List<Resource> resources = this.serverResources.getResourceStack(resourceId);
        // A missing tag throws when required and otherwise yields an empty set, which is not
        // cached.
        if (resources.isEmpty()) {
            if (required) throw new IllegalStateException("Missing item tag " + tag);
            return Set.of();
        }
        // The resolving set holds the tags on the current nesting chain, so a tag reached again
        // while still being resolved throws.
        if (!resolving.add(tag)) throw new IllegalStateException("Circular item tag " + tag);
        try {
            final Set<Identifier> contents = new HashSet<>();
            for (final Resource resource : resources) {
                try (final Reader reader = resource.openAsReader()) {
                    final JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    // Files are applied in stack order, and replace drops everything gathered from
                    // earlier files; for example when a second file sets replace its entries alone
                    // remain.
                    if (json.has("replace") && json.get("replace").getAsBoolean()) contents.clear();
                    for (final JsonElement value : json.getAsJsonArray("values")) {
                        // A plain string entry is required; an object entry is required unless it
                        // sets required to false, and this decides whether a missing nested tag
                        // throws or adds nothing.
                        final boolean entryRequired = !value.isJsonObject()
                            || !value.getAsJsonObject().has("required")
                            || value.getAsJsonObject().get("required").getAsBoolean();
                        final String entry = value.isJsonObject()
                            ? value.getAsJsonObject().get("id").getAsString()
                            : value.getAsString();
                        if (entry.startsWith("#")) {
                            contents.addAll(this.itemTag(Identifier.parse(entry.substring(1)), entryRequired, resolving));
                        } else {
                            contents.add(Identifier.parse(entry));
                        }
                    }
                }
            }
            final Set<Identifier> result = Set.copyOf(contents);
            this.itemTags.put(tag, result);
            return result;
        } catch (final IOException exception) {
            throw new IllegalStateException("Cannot read item tag " + tag, exception);
        } finally {
            // Removing the tag on both success and failure lets it be referenced again on another
            // branch without a false cycle error.
            resolving.remove(tag);
        }
    }

    /**
     * Maps a block type to the family's matching supplier and returns its block, or null when the
     * family defines no such variant.
     */
    private static Block variant(
        final ESBlockDefinitions.BlockFamily family,
        final ESBlockDefinitions.BlockType type
    ) {
        final RegistrySupplier<Block> block = switch (type) {
            case SLAB -> family.slab();
            case VERTICAL_SLAB -> family.verticalSlab();
            case STAIRS -> family.stairs();
            case CORNER -> family.corner();
            case WALL -> family.wall();
            case FENCE -> family.fence();
            case FENCE_GATE -> family.fenceGate();
            case BUTTON -> family.button();
            case PRESSURE_PLATE -> family.pressurePlate();
        };
        return block == null ? null : block.get();
    }

    /**
     * Builds a recipe result object holding the block's item id and the count.
     */
    private static JsonObject result(
        final Block block,
        final int count
    ) {
        final JsonObject result = new JsonObject();
        result.addProperty("id", BuiltInRegistries.ITEM.getKey(block.asItem()).toString());
        result.addProperty("count", count);
        return result;
    }

    /**
     * Single ingredient recipe JSON of the given type, used for cutter, stonecutting and smelting
     * recipes; callers add any further fields afterward.
     */
    private static JsonObject simple(
        final String type,
        final Item input,
        final Block output,
        final int count
    ) {
        final JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("ingredient", BuiltInRegistries.ITEM.getKey(input).toString());
        json.add("result", result(output, count));
        return json;
    }

    /**
     * Shaped crafting JSON in the building category whose # key is the input item; callers may add
     * more keys to the returned key object.
     */
    private static JsonObject shaped(
        final Item input,
        final Block output,
        final int count,
        final String... rows
    ) {
        final JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shaped");
        json.addProperty("category", "building");
        final JsonArray pattern = new JsonArray();
        for (final String row : rows) pattern.add(row);
        json.add("pattern", pattern);
        final JsonObject key = new JsonObject();
        key.addProperty("#", BuiltInRegistries.ITEM.getKey(input).toString());
        json.add("key", key);
        json.add("result", result(output, count));
        return json;
    }

    /**
     * Writes a recipe under extendedslabs:recipe/name and, when unlock is set, an advancement
     * granting it.
     */
    private void saveRecipe(
        final CachedOutput cache,
        final List<CompletableFuture<?>> writes,
        final String name,
        final JsonObject json,
        final Item input,
        final boolean unlock
    ) {
        this.save(cache, writes, PackOutput.Target.DATA_PACK, "recipe/" + name, json);
        if (!unlock) return;
        final String recipe = "extendedslabs:" + name;
        // The advancement fires on either criterion, holding the input item or already having the
        // recipe, because both sit in one inner requirements list, and its reward unlocks the
        // recipe.
        final JsonObject advancement = JsonParser.parseString("""
            {"parent":"minecraft:recipes/root","criteria":{"has_input":{"trigger":"minecraft:inventory_changed",
            "conditions":{"items":[{"items":"INPUT"}]}},"has_recipe":{"trigger":"minecraft:recipe_unlocked",
            "conditions":{"recipes":"RECIPE"}}},"requirements":[["has_input","has_recipe"]],"rewards":{"recipes":["RECIPE"]}}
            """.replace("INPUT", BuiltInRegistries.ITEM.getKey(input).toString()).replace("RECIPE", recipe)).getAsJsonObject();
        this.save(cache, writes, PackOutput.Target.DATA_PACK, "advancement/recipes/building_blocks/" + name, advancement);
    }

    /**
     * Copies a vanilla JSON resource to an extendedslabs path, optionally rewriting the
     * stonecutter block and loot table ids by plain text replacement of the serialized JSON.
     */
    private void copy(
        final CachedOutput cache,
        final List<CompletableFuture<?>> writes,
        final ResourceManager resources,
        final String source,
        final PackOutput.Target target,
        final String destination,
        final boolean replace
    ) {
        // The source is read from the minecraft namespace, and a missing resource or read failure
        // stops the run.
        try (var reader = resources.getResourceOrThrow(Identifier.withDefaultNamespace(source)).openAsReader()) {
            String json = JsonParser.parseReader(reader).toString();
            if (replace) {
                json = json
                    .replace("minecraft:stonecutter", ESCutter.ID.toString())
                    .replace("minecraft:blocks/stonecutter", "extendedslabs:blocks/slab_mill");
            }
            this.save(cache, writes, target, destination, JsonParser.parseString(json));
        } catch (final IOException exception) {
            throw new IllegalStateException("Cannot copy vanilla cutter resource " + source, exception);
        }
    }

    /**
     * Writes a file at the given minecraft path that carries NeoForge and Fabric conditions which
     * never pass, so the vanilla resource at that path is not loaded.
     */
    private void disableVanillaResource(
        final CachedOutput cache,
        final List<CompletableFuture<?>> writes,
        final String path
    ) {
        final JsonObject json = new JsonObject();
        final JsonObject never = new JsonObject();
        never.addProperty("type", "neoforge:never");
        final JsonArray neoforgeConditions = new JsonArray();
        neoforgeConditions.add(never);
        json.add("neoforge:conditions", neoforgeConditions);
        final JsonObject alwaysFalse = new JsonObject();
        alwaysFalse.addProperty("condition", "fabric:false");
        final JsonArray fabricConditions = new JsonArray();
        fabricConditions.add(alwaysFalse);
        json.add("fabric:load_conditions", fabricConditions);
        this.save(cache, writes, PackOutput.Target.DATA_PACK, Identifier.withDefaultNamespace(path), json);
    }

    /**
     * Places a name in the extendedslabs namespace before saving.
     */
    private void save(
        final CachedOutput cache,
        final List<CompletableFuture<?>> writes,
        final PackOutput.Target target,
        final String name,
        final JsonElement json
    ) {
        this.save(cache, writes, target, Identifier.fromNamespaceAndPath("extendedslabs", name), json);
    }

    /**
     * Resolves the file as namespace/path.json under the target pack folder and queues a stable
     * write through the cache; only the future is collected here, so nothing is written until the
     * futures complete.
     */
    private void save(
        final CachedOutput cache,
        final List<CompletableFuture<?>> writes,
        final PackOutput.Target target,
        final Identifier id,
        final JsonElement json
    ) {
        final Path path = this.output.getOutputFolder(target)
            .resolve(id.getNamespace())
            .resolve(id.getPath() + ".json");
        writes.add(DataProvider.saveStable(cache, json, path));
        // The logged path is relative to the output root and uses forward slashes on every
        // platform.
        ExtendedSlabs.LOGGER.info("[Datagen/Recipes] Queued {}",
            this.output.getOutputFolder().relativize(path).toString().replace('\\', '/'));
    }

    /**
     * Name the data generator shows for this provider.
     */
    @Override
    public String getName() {
        return "Extended Slabs recipes and cutter resources";
    }
}
