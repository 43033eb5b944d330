/*
 * Helpers for the NeoForge data generator that adjust textures, tinting, wall models and inventory
 * models for blocks derived from a source block. sourceTextures and sourceMaterial choose textures
 * by reading the source block's own model JSON through ESBorderModels.template. wrap returns a
 * BlockModelGenerators that adds a constant item tint and per-face tint indices before forwarding
 * to the wrapped outputs. terrainItem writes a separate "_inventory" model built from
 * ESTerrainModels geometry. wall builds a multipart blockstate that draws one full-length side
 * model where the wall runs straight through a block with no post.
 */
package com.mibelix.extendedslabs.loader.neoforge.datagen;

import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.client.ESBlockColors;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.item.Constant;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelOutput;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.data.models.blockstates.ConditionBuilder;
import net.minecraft.client.data.models.blockstates.MultiPartGenerator;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.renderer.block.dispatch.multipart.CombinedCondition;
import net.minecraft.client.renderer.block.dispatch.multipart.Condition;
import net.minecraft.client.renderer.item.ClientItem;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WallSide;

public final class ESModelFixes {
    private ESModelFixes() {
    }

    /**
     * Builds the textures a derived block should use from the source's model at
     * <namespace>:block/<path>. Only hay, paths ending in _wood or _hyphae, magma and snow get a
     * new mapping; every other source returns fallback unchanged.
     */
    public static TextureMapping sourceTextures(Block source, TextureMapping fallback) {
        Identifier id = source.builtInRegistryHolder().key().identifier();
        String path = id.getPath();
        if (source == Blocks.HAY_BLOCK) {
            JsonObject textures = ESBorderModels.template(id.getNamespace() + ":block/" + path).getAsJsonObject("textures");
            Material side = new Material(Identifier.parse(textures.get("side").getAsString()));
            Material end = new Material(Identifier.parse(textures.get("end").getAsString()));
            // Side and end stay separate so the derived block keeps hay's distinct ends: ALL and
            // SIDE get the side texture, while TOP, BOTTOM and END get the end texture.
            return new TextureMapping().put(TextureSlot.ALL, side).put(TextureSlot.SIDE, side)
                    .put(TextureSlot.TOP, end).put(TextureSlot.BOTTOM, end).put(TextureSlot.END, end);
        }
        if (!path.endsWith("_wood") && !path.endsWith("_hyphae") && source != Blocks.MAGMA_BLOCK && source != Blocks.SNOW_BLOCK) {
            return fallback;
        }
        // One material fills all five slots, so a block whose path ends in _wood shows its side
        // (or all) texture on the top and bottom as well.
        Material material = sourceMaterial(id);
        return new TextureMapping().put(TextureSlot.ALL, material).put(TextureSlot.SIDE, material)
                .put(TextureSlot.TOP, material).put(TextureSlot.BOTTOM, material).put(TextureSlot.END, material);
    }

    /**
     * Resolves a block model's side texture, using the all slot when there is no side entry. The
     * value may be a plain identifier string or an object with a sprite and an optional
     * force_translucent flag.
     */
    static Material sourceMaterial(Identifier id) {
        String path = id.getPath();
        JsonObject model = ESBorderModels.template(id.getNamespace() + ":block/" + path);
        JsonObject textures = model.getAsJsonObject("textures");
        String slot = textures.has("side") ? "side" : "all";
        JsonElement value = textures.get(slot);
        // Follow "#slot" references until a real texture is reached
        for (int i = 0; value.isJsonPrimitive() && value.getAsString().startsWith("#"); i++) {
            // Stops after 32 hops, so a reference loop such as side = #a and a = #side fails the
            // data run instead of spinning forever.
            if (i == 32) {
                throw new IllegalStateException("Cyclic texture reference: " + id);
            }
            value = textures.get(value.getAsString().substring(1));
        }
        // Object values keep their force_translucent flag, which counts as false when absent;
        // string values become a material with only the sprite.
        return value.isJsonObject()
                ? new Material(Identifier.parse(value.getAsJsonObject().get("sprite").getAsString()),
                        value.getAsJsonObject().has("force_translucent")
                                && value.getAsJsonObject().get("force_translucent").getAsBoolean())
                : new Material(Identifier.parse(value.getAsString()));
    }

    /**
     * Returns output itself for the grass block or for a source with no tint sources. Otherwise it
     * returns a new generator that shares output's blockstate output, tints item cuboids with a
     * fixed color and gives every model face tintindex 0.
     */
    public static BlockModelGenerators wrap(BlockModelGenerators output, Block source) {
        List<BlockTintSource> sources = ESBlockColors.sources(source);
        if (source == Blocks.GRASS_BLOCK || sources.isEmpty()) {
            return output;
        }
        // The color is computed once from the first tint source at the default state, so every
        // item model gets the same tint whatever its state.
        int color = sources.getFirst().color(source.defaultBlockState());
        ItemModelOutput items = new ItemModelOutput() {
            @Override
            public void accept(Item item, ItemModel.Unbaked model, ClientItem.Properties properties) {
                ItemModel.Unbaked replacement = model;
                // Only cuboid item models are rewritten: they keep their model and transformation,
                // but their tints are replaced by the single constant color. Other item models
                // pass through as given.
                if (model instanceof CuboidItemModelWrapper.Unbaked cuboid) {
                    replacement = new CuboidItemModelWrapper.Unbaked(cuboid.model(), cuboid.transformation(), List.of(new Constant(color)));
                }
                output.itemModelOutput.accept(item, replacement, properties);
            }

            @Override
            public void copy(Item donor, Item acceptor) {
                output.itemModelOutput.copy(donor, acceptor);
            }
        };
        return new BlockModelGenerators(output.blockStateOutput, items, (id, json) -> {
            // The model is passed through ESBorderModels.resolved before tinting. Only a result
            // with an elements array gets tintindex 0 on each face; other models are written as
            // resolved.
            JsonObject model = ESBorderModels.resolved(json.get().getAsJsonObject());
            if (model.has("elements")) {
                for (JsonElement element : model.getAsJsonArray("elements")) {
                    for (var face : element.getAsJsonObject().getAsJsonObject("faces").entrySet()) {
                        face.getValue().getAsJsonObject().addProperty("tintindex", 0);
                    }
                }
            }
            output.modelOutput.accept(id, () -> model);
        });
    }

    /**
     * Writes an inventory model for stairs, vertical slabs and corners and returns its id, which
     * is the block's model location with an _inventory suffix. Any other block type returns
     * fallback and writes nothing.
     */
    public static Identifier terrainItem(BlockModelGenerators output, ESBlockDefinitions.BlockDefinition definition, Identifier fallback) {
        boolean stairs = definition.type() == ESBlockDefinitions.BlockType.STAIRS;
        boolean vertical = definition.type() == ESBlockDefinitions.BlockType.VERTICAL_SLAB;
        if (!stairs && !vertical && definition.type() != ESBlockDefinitions.BlockType.CORNER) {
            return fallback;
        }
        BlockState state = definition.block().get().defaultBlockState();
        // Stairs and vertical slabs are posed facing east before their geometry is built; corners
        // use their default state as is.
        if (stairs) {
            state = state.setValue(StairBlock.FACING, net.minecraft.core.Direction.EAST);
        }
        if (vertical) {
            state = state.setValue(ESPVerticalSlabBlock.FACING, net.minecraft.core.Direction.EAST);
        }
        JsonObject model = ESTerrainModels.geometry(state, definition.originalBlock());
        String template = stairs
                ? "minecraft:block/stairs"
                : vertical
                        ? "extendedslabs:block/vertical_slab"
                        : "extendedslabs:block/corner";
        // Display transforms come from the matching template for the shape, while the geometry
        // comes from the terrain model. deepCopy keeps the added display separate from the
        // template's object.
        model.add("display", ESBorderModels.template(template).getAsJsonObject("display").deepCopy());
        Identifier id = ModelLocationUtils.getModelLocation(definition.block().get()).withSuffix("_inventory");
        output.modelOutput.accept(id, () -> model);
        return id;
    }

    /**
     * Post, low side and tall side models come from the standard wall templates. Two extra
     * full-length side models, one low and one tall, replace a pair of half sides when the wall
     * runs straight through the block with no post.
     */
    public static void wall(BlockModelGenerators output, WallBlock wall, TextureMapping textures) {
        MultiVariant post = BlockModelGenerators.plainVariant(ModelTemplates.WALL_POST.create(wall, textures, output.modelOutput));
        MultiVariant low = BlockModelGenerators.plainVariant(ModelTemplates.WALL_LOW_SIDE.create(wall, textures, output.modelOutput));
        MultiVariant tall = BlockModelGenerators.plainVariant(ModelTemplates.WALL_TALL_SIDE.create(wall, textures, output.modelOutput));
        MultiVariant straightLow = straight(output, wall, textures, false);
        MultiVariant straightTall = straight(output, wall, textures, true);
        // The post part depends only on up being true, independent of the side parts.
        MultiPartGenerator generator = MultiPartGenerator.multiPart(wall)
                .with(new ConditionBuilder().term(BlockStateProperties.UP, true), post);
        // Each horizontal side gets its half model turned about Y by facing: north 0, east 90,
        // south 180 and west 270 degrees.
        for (net.minecraft.core.Direction direction : net.minecraft.core.Direction.Plane.HORIZONTAL) {
            int rotation = switch (direction) {
                case EAST -> 90;
                case SOUTH -> 180;
                case WEST -> 270;
                default -> 0;
            };
            for (WallSide height : List.of(WallSide.LOW, WallSide.TALL)) {
                // halfCondition excludes straight runs, so a half side and a straight model are
                // never both drawn for the same side.
                var condition = halfCondition(direction, height);
                generator.with(condition, rotate(height == WallSide.LOW ? low : tall, rotation));
            }
        }
        // Straight models cover an axis rather than a side. The north condition handles the
        // north-south run unrotated and the east condition handles the east-west run rotated 90
        // degrees, so two directions suffice.
        for (WallSide height : List.of(WallSide.LOW, WallSide.TALL)) {
            MultiVariant model = height == WallSide.LOW ? straightLow : straightTall;
            generator.with(straightCondition(net.minecraft.core.Direction.NORTH, height), model);
            generator.with(straightCondition(net.minecraft.core.Direction.EAST, height), rotate(model, 90));
        }
        output.blockStateOutput.accept(generator);
        // The inventory model uses the standard wall template, not the straight models.
        output.registerSimpleItemModel(wall, ModelTemplates.WALL_INVENTORY.create(wall, textures, output.modelOutput));
    }

    /**
     * True when this side has the given height and the wall is not a straight run through it. For
     * EAST and LOW this is east=low AND (up=true OR north!=none OR south!=none OR west!=low),
     * which is exactly the negation of straightCondition(EAST, LOW) within east=low.
     */
    static CombinedCondition halfCondition(net.minecraft.core.Direction direction, WallSide height) {
        var notStraight = new CombinedCondition(CombinedCondition.Operation.OR, List.of(
                new ConditionBuilder().term(BlockStateProperties.UP, true).build(),
                new ConditionBuilder().negatedTerm(property(direction.getCounterClockWise()), WallSide.NONE).build(),
                new ConditionBuilder().negatedTerm(property(direction.getClockWise()), WallSide.NONE).build(),
                new ConditionBuilder().negatedTerm(property(direction.getOpposite()), height).build()));
        return new CombinedCondition(CombinedCondition.Operation.AND, List.of(
                new ConditionBuilder().term(property(direction), height).build(), notStraight));
    }

    /**
     * Matches when there is no post, this side and its opposite share the height, and both
     * perpendicular sides are empty. For example, NORTH and TALL needs up=false, north=tall,
     * south=tall, east=none and west=none.
     */
    static Condition straightCondition(net.minecraft.core.Direction direction, WallSide height) {
        return new ConditionBuilder()
                .term(BlockStateProperties.UP, false)
                .term(property(direction), height)
                .term(property(direction.getOpposite()), height)
                .term(property(direction.getClockWise()), WallSide.NONE)
                .term(property(direction.getCounterClockWise()), WallSide.NONE)
                .build();
    }

    /**
     * Writes the straight model under the wall's model id with a _straight or _straight_tall
     * suffix, and returns it as an unrotated variant.
     */
    private static MultiVariant straight(BlockModelGenerators output, WallBlock wall, TextureMapping textures, boolean tall) {
        JsonObject model = straightModel(textures.get(TextureSlot.WALL), tall);
        Identifier id = ModelLocationUtils.getModelLocation(wall).withSuffix(tall ? "_straight_tall" : "_straight");
        output.modelOutput.accept(id, () -> model);
        return BlockModelGenerators.plainVariant(id);
    }

    /**
     * Derives a straight side from the vanilla wall side template by stretching its first element
     * and texturing it directly with the wall material.
     */
    static JsonObject straightModel(Material material, boolean tall) {
        String template = tall ? "minecraft:block/template_wall_side_tall" : "minecraft:block/template_wall_side";
        JsonObject model = ESBorderModels.template(template);
        JsonObject element = model.getAsJsonArray("elements").get(0).getAsJsonObject();
        // Index 2 of to is the z coordinate; setting it to 16 stretches the element to the block's
        // south edge.
        element.getAsJsonArray("to").set(2, new JsonPrimitive(16));
        // The stretched element needs a face at its new south end, so it gets a copy of the north
        // face that is culled against the south neighbour.
        JsonObject south = element.getAsJsonObject("faces").getAsJsonObject("north").deepCopy();
        south.addProperty("cullface", "south");
        element.getAsJsonObject("faces").add("south", south);
        JsonObject mapping = new JsonObject();
        // A translucent material is written as an object with force_translucent, the same form
        // sourceMaterial reads, so the flag is kept; otherwise a plain sprite string is enough.
        if (material.forceTranslucent()) {
            JsonObject value = new JsonObject();
            value.addProperty("sprite", material.sprite().toString());
            value.addProperty("force_translucent", true);
            mapping.add("wall", value);
        } else {
            mapping.addProperty("wall", material.sprite().toString());
        }
        // The particle texture points at the wall slot, and this mapping replaces the template's
        // textures entirely.
        mapping.addProperty("particle", "#wall");
        model.add("textures", mapping);
        return model;
    }

    /**
     * Maps a horizontal direction to its wall side property; up and down throw because walls have
     * no vertical side properties.
     */
    private static net.minecraft.world.level.block.state.properties.EnumProperty<WallSide> property(net.minecraft.core.Direction direction) {
        return switch (direction) {
            case NORTH -> BlockStateProperties.NORTH_WALL;
            case EAST -> BlockStateProperties.EAST_WALL;
            case SOUTH -> BlockStateProperties.SOUTH_WALL;
            case WEST -> BlockStateProperties.WEST_WALL;
            default -> throw new IllegalArgumentException("Wall direction must be horizontal");
        };
    }

    /**
     * Adds a Y rotation with UV lock for 90, 180 or 270 degrees, so textures stay aligned to the
     * world. An angle of 0, or any other value, returns the variant unchanged.
     */
    private static MultiVariant rotate(MultiVariant model, int angle) {
        return switch (angle) {
            case 90 -> model.with(BlockModelGenerators.Y_ROT_90).with(BlockModelGenerators.UV_LOCK);
            case 180 -> model.with(BlockModelGenerators.Y_ROT_180).with(BlockModelGenerators.UV_LOCK);
            case 270 -> model.with(BlockModelGenerators.Y_ROT_270).with(BlockModelGenerators.UV_LOCK);
            default -> model;
        };
    }
}
