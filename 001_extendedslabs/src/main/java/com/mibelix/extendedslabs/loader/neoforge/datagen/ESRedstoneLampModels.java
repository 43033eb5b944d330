/*
 * Wraps a BlockModelGenerators so that, for the redstone lamp source only, every blockstate gains
 * a lit property and every model is also written in an _on form. Blockstates go through JSON with
 * BlockStateModelDispatcher.CODEC so lit entries can be added, and turnOn rewrites the JSON so
 * that lit states use the _on models and the lamp's lit texture. Item output is passed through
 * untouched.
 */
package com.mibelix.extendedslabs.loader.neoforge.datagen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Adds lit states and "_on" models to blocks copied from the redstone lamp. */
public final class ESRedstoneLampModels {
    private ESRedstoneLampModels() {
    }

    public static BlockModelGenerators wrap(BlockModelGenerators output, Block source) {
        if (source != Blocks.REDSTONE_LAMP) {
            return output;
        }
        return new BlockModelGenerators(generator -> output.blockStateOutput.accept(new BlockModelDefinitionGenerator() {
            @Override
            public Block block() {
                return generator.block();
            }

            @Override
            public BlockStateModelDispatcher create() {
                // Encoding or parsing failures throw through getOrThrow, which aborts generation
                // for this block.
                var json = BlockStateModelDispatcher.CODEC.encodeStart(JsonOps.INSTANCE, generator.create()).getOrThrow().getAsJsonObject();
                return BlockStateModelDispatcher.CODEC.parse(JsonOps.INSTANCE, addLitStates(json)).getOrThrow();
            }
        }), output.itemModelOutput, (id, json) -> {
            // Each model is written twice: once as given, and once under id_on with turnOn
            // applied. These match the _on ids that turnOn puts into the lit blockstate entries.
            JsonElement model = json.get();
            output.modelOutput.accept(id, () -> model);
            output.modelOutput.accept(id.withSuffix("_on"), () -> turnOn(model));
        });
    }

    /**
     * Works on a deep copy and leaves the input untouched; keys other than variants and multipart
     * are kept as they were.
     */
    private static JsonObject addLitStates(JsonObject definition) {
        JsonObject result = definition.deepCopy();
        if (definition.has("variants")) {
            JsonObject variants = new JsonObject();
            for (var entry : definition.getAsJsonObject("variants").entrySet()) {
                // A key such as facing=north becomes facing=north,lit=false and
                // facing=north,lit=true, while the empty key of a stateless block becomes just
                // lit=false and lit=true.
                String prefix = entry.getKey().isEmpty() ? "" : entry.getKey() + ",";
                variants.add(prefix + "lit=false", entry.getValue().deepCopy());
                variants.add(prefix + "lit=true", turnOn(entry.getValue()));
            }
            result.add("variants", variants);
        }
        if (definition.has("multipart")) {
            JsonArray parts = new JsonArray();
            for (JsonElement element : definition.getAsJsonArray("multipart")) {
                JsonObject original = element.getAsJsonObject();
                // Each multipart entry is emitted once per lit value. A part with a when clause
                // has it combined with the lit test under AND, and a part without one gets the lit
                // test alone.
                for (boolean lit : new boolean[]{false, true}) {
                    JsonObject part = original.deepCopy();
                    JsonObject litCondition = new JsonObject();
                    litCondition.addProperty("lit", Boolean.toString(lit));
                    if (original.has("when")) {
                        JsonArray conditions = new JsonArray();
                        conditions.add(original.get("when").deepCopy());
                        conditions.add(litCondition);
                        JsonObject combined = new JsonObject();
                        combined.add("AND", conditions);
                        part.add("when", combined);
                    } else {
                        part.add("when", litCondition);
                    }
                    // Only the lit copy's apply is rewritten; the unlit copy keeps the original
                    // models.
                    if (lit) {
                        part.add("apply", turnOn(original.get("apply")));
                    }
                    parts.add(part);
                }
            }
            result.add("multipart", parts);
        }
        return result;
    }

    /**
     * Returns a rewritten deep copy. The string minecraft:block/redstone_lamp becomes its _on form
     * wherever it appears, and a model value in the extendedslabs namespace gets an _on suffix, so
     * extendedslabs:block/x becomes extendedslabs:block/x_on.
     */
    private static JsonElement turnOn(JsonElement element) {
        if (element.isJsonPrimitive()) {
            return element.getAsJsonPrimitive().isString() && element.getAsString().equals("minecraft:block/redstone_lamp")
                    ? new JsonPrimitive("minecraft:block/redstone_lamp_on")
                    : element.deepCopy();
        }
        if (element.isJsonArray()) {
            JsonArray result = new JsonArray();
            for (JsonElement value : element.getAsJsonArray()) {
                result.add(turnOn(value));
            }
            return result;
        }
        if (element.isJsonObject()) {
            JsonObject result = new JsonObject();
            for (var entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                // A model value in another namespace is not suffixed here, but it is still
                // recursed into, so minecraft:block/redstone_lamp still becomes the lit lamp
                // model.
                if (entry.getKey().equals("model") && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    Identifier model = Identifier.parse(value.getAsString());
                    if (model.getNamespace().equals("extendedslabs")) {
                        result.addProperty(entry.getKey(), model.withSuffix("_on").toString());
                        continue;
                    }
                }
                result.add(entry.getKey(), turnOn(value));
            }
            return result;
        }
        // JSON null falls through to a plain copy.
        return element.deepCopy();
    }
}
