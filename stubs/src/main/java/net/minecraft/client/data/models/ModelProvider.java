/** Stand-in for Minecraft's ModelProvider (with NeoForge's mod id and known blocks): only what extendedslabs calls. */
package net.minecraft.client.data.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.minecraft.client.color.item.Constant;
import net.minecraft.client.color.item.GrassColorSource;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.renderer.item.ClientItem;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.SpecialModelWrapper;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Runs registerModels (NeoForge's form, with the mod id), then writes assets/<ns>/blockstates, models and items. Every block and item of the mod must
 * get a definition (a block item without one draws its block's model, when that model was written).
 */
public class ModelProvider implements DataProvider {
    private final PackOutput.PathProvider blockStatePathProvider;
    private final PackOutput.PathProvider itemInfoPathProvider;
    private final PackOutput.PathProvider modelPathProvider;
    protected final String modId;

    public ModelProvider(PackOutput output, String modId) {
        this.blockStatePathProvider = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        this.itemInfoPathProvider = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "items");
        this.modelPathProvider = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        this.modId = modId;
    }

    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        Map<Block, BlockModelDefinitionGenerator> blockStates = new LinkedHashMap<>();
        Map<Item, ClientItem> items = new LinkedHashMap<>();
        Map<Identifier, ModelInstance> models = new LinkedHashMap<>();
        ItemModelOutput itemOutput = new ItemModelOutput() {
            @Override
            public void accept(Item item, ItemModel.Unbaked model, ClientItem.Properties properties) {
                if (items.put(item, new ClientItem(model, properties)) != null) throw new IllegalStateException("Duplicate item model definition for " + item);
            }

            @Override
            public void copy(Item donor, Item acceptor) {
                ClientItem definition = items.get(donor);
                if (definition == null) throw new IllegalStateException("Missing donor: " + donor + " -> " + acceptor);
                accept(acceptor, definition.model(), definition.properties());
            }
        };
        BiConsumer<Identifier, ModelInstance> modelOutput = (id, model) -> {
            if (models.put(id, model) != null) throw new IllegalStateException("Duplicate model definition for " + id);
        };
        registerModels(new BlockModelGenerators(state -> {
            if (blockStates.put(state.block(), state) != null) throw new IllegalStateException("Duplicate blockstate definition for " + state.block());
        }, itemOutput, modelOutput), new ItemModelGenerators(itemOutput, modelOutput));
        List<String> missing = new ArrayList<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            if (BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals(modId) && !blockStates.containsKey(block)) {
                missing.add(BuiltInRegistries.BLOCK.getKey(block).toString());
            }
        }
        if (!missing.isEmpty()) throw new IllegalStateException("Missing blockstate definitions for: " + missing);
        for (Item item : BuiltInRegistries.ITEM) {
            if (!BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(modId) || items.containsKey(item)) continue;
            Identifier blockModel = item instanceof BlockItem blockItem ? ModelLocationUtils.getModelLocation(blockItem.getBlock()) : null;
            if (blockModel != null && models.containsKey(blockModel)) itemOutput.accept(item, BlockModelGenerators.plainModel(blockModel));
            else missing.add(BuiltInRegistries.ITEM.getKey(item).toString());
        }
        if (!missing.isEmpty()) throw new IllegalStateException("Missing item model definitions for: " + missing);

        List<CompletableFuture<?>> writes = new ArrayList<>();
        blockStates.forEach((block, state) -> writes.add(DataProvider.saveStable(output, state.create().toJson(),
                blockStatePathProvider.json(BuiltInRegistries.BLOCK.getKey(block)))));
        models.forEach((id, model) -> writes.add(DataProvider.saveStable(output, model.get(), modelPathProvider.json(id))));
        items.forEach((item, definition) -> writes.add(DataProvider.saveStable(output, clientItem(definition),
                itemInfoPathProvider.json(BuiltInRegistries.ITEM.getKey(item)))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    private static JsonObject clientItem(ClientItem definition) {
        JsonObject json = new JsonObject();
        json.add("model", itemModel(definition.model()));
        if (!definition.properties().handAnimationOnSwap()) json.addProperty("hand_animation_on_swap", false);
        return json;
    }

    private static JsonObject itemModel(ItemModel.Unbaked model) {
        JsonObject json = new JsonObject();
        if (model instanceof SpecialModelWrapper.Unbaked special) {
            json.addProperty("type", "minecraft:special");
            json.addProperty("base", special.base().toString());
            json.add("model", specialModel(special.specialModel()));
            return json;
        }
        // Only the "minecraft:special" and "minecraft:model" item model types are written here,
        // and any other type throws; Minecraft's provider encodes item definitions with the client
        // item codec, which also writes the other types.
        if (!(model instanceof CuboidItemModelWrapper.Unbaked cuboid)) throw new IllegalArgumentException("Unknown item model " + model);
        json.addProperty("type", "minecraft:model");
        json.addProperty("model", cuboid.model().toString());
        cuboid.transformation().ifPresent(transformation -> json.add("transformation", transformation));
        if (!cuboid.tints().isEmpty()) {
            JsonArray tints = new JsonArray();
            cuboid.tints().forEach(tint -> tints.add(tint(tint)));
            json.add("tints", tints);
        }
        return json;
    }

    /** The special model's fields under "type", the id its type was registered with. */
    @SuppressWarnings("unchecked")
    private static <T extends SpecialModelRenderer.Unbaked<?>> JsonObject specialModel(T model) {
        MapCodec<T> codec = (MapCodec<T>) model.type();
        Identifier type = SpecialModelRenderers.ID_MAPPER.entrySet().stream().filter(entry -> entry.getValue() == codec)
                .map(Map.Entry::getKey).findFirst().orElseThrow(() -> new IllegalStateException("Unregistered special model " + model));
        JsonObject json = new JsonObject();
        json.addProperty("type", type.toString());
        codec.encode(model, JsonOps.INSTANCE, new LinkedHashMap<>()).getOrThrow().forEach(json::add);
        return json;
    }

    private static JsonElement tint(ItemTintSource tint) {
        JsonObject json = new JsonObject();
        if (tint instanceof Constant constant) {
            json.addProperty("type", "minecraft:constant");
            json.addProperty("value", constant.value());
        } else if (tint instanceof GrassColorSource grass) {
            json.addProperty("type", "minecraft:grass");
            json.addProperty("temperature", grass.temperature());
            json.addProperty("downfall", grass.downfall());
        } else {
            // Only constant and grass tints are written here, and other tint sources throw;
            // Minecraft encodes tints with their codecs, which cover the other sources too.
            throw new IllegalArgumentException("Unknown item tint " + tint);
        }
        return json;
    }

    @Override
    public String getName() { return "Model Definitions for " + modId; }
}
