/*
 * Reads the files the data start wrote into TestGame.generated() and checks language entries,
 * recipes, an advancement, a loot table, blockstates, item and block models and the walls tag,
 * mostly by parsing JSON with Gson. The folder is produced once in @BeforeAll and shared, so the
 * tests only read it. The last test instead calls the terrain and border model generators directly
 * on an in-memory output, to check that they refuse input they cannot handle before writing
 * anything.
 */
package com.mibelix.extendedslabs.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.loader.neoforge.datagen.ESBorderModels;
import com.mibelix.extendedslabs.loader.neoforge.datagen.ESTerrainModels;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallBlock;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The data start: the providers run once through the host's GatherDataEvent; the tests read what they wrote. */
class DataStartTest {
    /**
     * Set once before all tests; every path below is resolved against it.
     */
    static Path folder;

    @BeforeAll
    static void run() {
        folder = TestGame.generated();
    }

    /**
     * Throws if the file is missing, and fails if its content is not a JSON object.
     */
    private static JsonObject json(String file) throws IOException {
        return JsonParser.parseString(Files.readString(folder.resolve(file))).getAsJsonObject();
    }

    /**
     * Every registered block in the extendedslabs namespace, so these checks cover each block of
     * the mod, not only the definition list.
     */
    private static List<String> blockIds() {
        return BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals("extendedslabs")).map(Identifier::getPath).toList();
    }

    @Test
    void languageNamesEveryBlockTheTabAndTooltips() throws IOException {
        JsonObject lang = json("assets/extendedslabs/lang/en_us.json");
        for (String id : blockIds()) assertTrue(lang.has("block.extendedslabs." + id), id);
        assertEquals("Extended Slabs +", lang.get("itemGroup.extendedSlabs").getAsString());
        // One tooltip key for each of the six halves of a mixed slab.
        for (String half : List.of("bottom", "top", "west", "east", "north", "south"))
            assertTrue(lang.has("tooltip.extendedslabs.mixed_slab." + half), half);
        assertEquals("Granite Vertical Slab", lang.get("block.extendedslabs.vertical_granite_slab").getAsString());
        assertEquals("Hay Bale Slab", lang.get("block.extendedslabs.hay_block_slab").getAsString());
    }

    @Test
    void recipesMillRecipeAndLootTable() throws IOException {
        String recipes = "data/extendedslabs/recipe/";
        // The mod's own cutting recipe yields two vertical slabs per input through the slab_mill
        // type, while the family corner recipe uses vanilla stonecutting.
        JsonObject cut = json(recipes + "vertical_granite_slab_from_extended_cutting.json");
        assertEquals("extendedslabs:slab_mill", cut.get("type").getAsString());
        assertEquals(2, cut.getAsJsonObject("result").get("count").getAsInt());
        assertEquals("minecraft:stonecutting", json(recipes + "granite_corner_from_family_stonecutting.json").get("type").getAsString());
        for (String file : List.of("vertical_granite_slab_from_crafting", "granite_slab_from_vertical_granite_slab",
                "granite_stairs_from_granite_corner", "basalt_corner_to_smooth_basalt_corner_from_smelting", "snow_layers_from_snow_blocks"))
            assertTrue(Files.exists(folder.resolve(recipes + file + ".json")), file);
        assertTrue(Files.exists(folder.resolve("data/extendedslabs/advancement/recipes/building_blocks/slab_mill.json")));
        // The generated vanilla snow recipe carries NeoForge load conditions.
        assertTrue(json("data/minecraft/recipe/snow.json").has("neoforge:conditions"));
        assertTrue(Files.exists(folder.resolve("data/minecraft/block_transformer/axe.json")));
        assertEquals("extendedslabs:slab_mill", json(recipes + "slab_mill.json").getAsJsonObject("result").get("id").getAsString());
        assertTrue(json("data/extendedslabs/loot_table/blocks/slab_mill.json").toString().contains("\"name\":\"extendedslabs:slab_mill\""));
    }

    @Test
    void everyBlockHasABlockstateAndItemModelThroughTheWrappers() throws IOException {
        // Each block id needs both a blockstate file and an item model file.
        for (String id : blockIds()) {
            assertTrue(Files.exists(folder.resolve("assets/extendedslabs/blockstates/" + id + ".json")), id);
            assertTrue(Files.exists(folder.resolve("assets/extendedslabs/items/" + id + ".json")), id);
        }
        String models = "assets/extendedslabs/models/block/";
        assertEquals("extendedslabs:block/vertical_slab", json(models + "vertical_granite_slab.json").get("parent").getAsString());
        // Border (framed smooth stone flattened), lamp (lit states) and tint (leaves item) wrappers.
        assertFalse(json(models + "vertical_smooth_stone_slab.json").has("parent"));
        assertTrue(json("assets/extendedslabs/blockstates/redstone_lamp_slab.json").toString().contains("lit=true"));
        assertTrue(Files.exists(folder.resolve(models + "redstone_lamp_slab_on.json")));
        assertTrue(json("assets/extendedslabs/items/oak_leaves_slab.json").getAsJsonObject("model").has("tints"));
        // Only textures and models that Minecraft has: basalt's and grass's sides, a waxed block's unwaxed kin.
        assertEquals("minecraft:block/basalt_side", texture(models + "basalt_wall_side.json", "wall"));
        assertEquals("minecraft:block/grass_block_side", texture(models + "grass_block_fence_post.json", "texture"));
        assertEquals("minecraft:block/copper_block", texture(models + "waxed_copper_block_slab.json", "side"));
        // The waxed slab's double state reuses the vanilla copper block model directly.
        assertTrue(json("assets/extendedslabs/blockstates/waxed_copper_block_slab.json").toString().contains("\"type=double\":{\"model\":\"minecraft:block/copper_block\"}"));
    }

    /**
     * The texture in a given slot of a generated model.
     */
    private static String texture(String model, String slot) throws IOException {
        return json(model).getAsJsonObject("textures").get(slot).getAsString();
    }

    @Test
    void wallsTagListsEveryWallOfTheModAndNothingElse() throws IOException {
        JsonObject tag = json("data/minecraft/tags/block/walls.json");
        // replace is false, so the entries are added to the walls tag instead of replacing its
        // contents.
        assertFalse(tag.get("replace").getAsBoolean());
        List<Block> walls = tag.getAsJsonArray("values").asList().stream()
                .map(id -> BuiltInRegistries.BLOCK.getValue(Identifier.parse(id.getAsString()))).toList();
        assertTrue(walls.contains(TestGame.block("glowstone_wall")));
        assertTrue(walls.stream().allMatch(WallBlock.class::isInstance));
        // Each listed entry is a WallBlock, and the count equals the number of the mod's blocks
        // that are WallBlock.
        assertEquals(blockIds().stream().filter(id -> TestGame.block(id) instanceof WallBlock).count(), walls.size());
    }

    @Test
    void refusesAnUnsupportedTerrainTypeAndAnUnframedTexture() {
        List<Object> written = new ArrayList<>();
        // All three outputs collect into written, so anything a generator emits would show up
        // there.
        BlockModelGenerators output = new BlockModelGenerators(written::add, null, (id, model) -> written.add(id));
        ESBlockDefinitions.BlockDefinition wall = ESBlockDefinitions.blocks().stream()
                .filter(definition -> definition.originalBlock() == Blocks.GRASS_BLOCK && definition.type() == ESBlockDefinitions.BlockType.WALL)
                .findFirst().orElseThrow();
        // The grass block wall definition is refused with IllegalArgumentException, and written
        // staying empty shows the refusal happens before any output.
        assertThrows(IllegalArgumentException.class, () -> ESTerrainModels.generate(output, wall));
        assertTrue(written.isEmpty());

        // A half-height box with a smooth stone side and a stone top, and no other textures.
        JsonObject model = JsonParser.parseString("{\"textures\":{\"side\":\"minecraft:block/smooth_stone\",\"top\":\"minecraft:block/stone\"},"
                + "\"elements\":[{\"from\":[0,0,0],\"to\":[16,8,16],\"faces\":{\"up\":{\"texture\":\"#top\"},\"north\":{\"texture\":\"#side\"}}}]}").getAsJsonObject();
        BlockModelGenerators bordered = ESBorderModels.wrap(output, false);
        // Passing that model to the wrapped model output is expected to throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> bordered.modelOutput.accept(Identifier.parse("extendedslabs:block/test"), () -> model));
    }
}
