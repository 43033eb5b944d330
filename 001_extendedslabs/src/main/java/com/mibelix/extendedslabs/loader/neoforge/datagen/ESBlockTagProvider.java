/*
 * Writes one data pack tag file by hand as JSON: it walks ESBlockDefinitions' list, collects the
 * registry id of each WALL definition's block, and saves them under the minecraft namespace's
 * block tags in the generated data folder.
 */
package com.mibelix.extendedslabs.loader.neoforge.datagen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** Adds every wall of this mod to #minecraft:walls, the tag by which walls join and fence gates sit lowered. */
public final class ESBlockTagProvider implements DataProvider {
    private final PackOutput output;

    public ESBlockTagProvider(final PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> run(final CachedOutput cache) {
        final JsonArray walls = new JsonArray();
        for (final ESBlockDefinitions.BlockDefinition definition : ESBlockDefinitions.blocks()) {
            if (definition.type() == ESBlockDefinitions.BlockType.WALL) {
                // The id is read back from the block registry, so it is written as namespace:path,
                // for example extendedslabs:<id>.
                walls.add(BuiltInRegistries.BLOCK.getKey(definition.block().get()).toString());
            }
        }
        final JsonObject json = new JsonObject();
        // With replace false the game merges these entries into the walls tag from other packs
        // instead of overwriting vanilla's list.
        json.addProperty("replace", false);
        json.add("values", walls);
        // saveStable writes the JSON through the cache with stable formatting, so an unchanged
        // file is not rewritten.
        return DataProvider.saveStable(cache, json,
            this.output.getOutputFolder(PackOutput.Target.DATA_PACK).resolve("minecraft/tags/block/walls.json"));
    }

    @Override
    public String getName() {
        return "Extended Slabs block tags";
    }
}
