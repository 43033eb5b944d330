/*
 * Generates block-state files and block models for slab, vertical slab, stair and corner variants
 * of terrain blocks whose top, side and bottom use different textures. generate visits every
 * combination of the dispatched properties and asks model for each one. model normalizes the
 * state, names it, and caches the name per call so that equal states produce one model file.
 * geometry builds each model from the state's own shape as up to four 8x8 columns. The item model
 * reuses the default-state model and gets a grass tint when the source block is grass.
 */
package com.mibelix.extendedslabs.loader.neoforge.datagen;

import com.mibelix.extendedslabs.blocks.ESPCornerBlock;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.shapes.VerticalSlabShape;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.client.color.item.GrassColorSource;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.phys.AABB;

public final class ESTerrainModels {

    /**
     * Names are paths under minecraft:block/. The grass flag adds a tinted overlay layer, and the
     * path flag starts the side UVs one texel lower.
     */
    private record Textures(String top, String side, String bottom, boolean grass, boolean path) {}

    /**
     * Keys are the source blocks. supports and geometry both read this map, so a source without an
     * entry gets no textures.
     */
    private static final Map<Block, Textures> TEXTURES = Map.of(
            Blocks.GRASS_BLOCK, new Textures("grass_block_top", "grass_block_side", "dirt", true, false),
            Blocks.PODZOL, new Textures("podzol_top", "podzol_side", "dirt", false, false),
            Blocks.MYCELIUM, new Textures("mycelium_top", "mycelium_side", "dirt", false, false),
            Blocks.CRIMSON_NYLIUM, new Textures("crimson_nylium", "crimson_nylium_side", "netherrack", false, false),
            Blocks.WARPED_NYLIUM, new Textures("warped_nylium", "warped_nylium_side", "netherrack", false, false),
            Blocks.DIRT_PATH, new Textures("dirt_path_top", "dirt_path_side", "dirt", false, true)
    );

    private ESTerrainModels() {}

    /**
     * geometry reads the entry for the source block, so generation works only for blocks for which
     * this returns true.
     */
    public static boolean supports(Block block) {
        return TEXTURES.containsKey(block);
    }

    public static void generate(BlockModelGenerators output, ESBlockDefinitions.BlockDefinition definition) {
        Block block = definition.block().get();
        // The cache is shared by the block-state pass and the item model below, so the item reuses
        // an already written model id.
        Map<BlockState, Identifier> models = new HashMap<>();
        Function<BlockState, MultiVariant> variant = state ->
                BlockModelGenerators.plainVariant(model(output, definition, state, models));

        // Each case selects a variant for every value of every dispatched property, so the
        // block-state file covers each combination.
        switch (definition.type()) {
            case SLAB -> {
                var dispatch = PropertyDispatch.initial(SlabBlock.TYPE);
                for (SlabType type : SlabType.values()) {
                    dispatch.select(type, variant.apply(block.defaultBlockState().setValue(SlabBlock.TYPE, type)));
                }
                output.blockStateOutput.accept(MultiVariantGenerator.dispatch(block).with(dispatch));
            }
            case VERTICAL_SLAB -> {
                var dispatch = PropertyDispatch.initial(
                        ESPVerticalSlabBlock.FACING, ESPVerticalSlabBlock.SHAPE, ESPVerticalSlabBlock.DOUBLE);
                for (Direction facing : Direction.Plane.HORIZONTAL) {
                    for (VerticalSlabShape shape : VerticalSlabShape.values()) {
                        // All doubled states collapse to one model inside model, although each
                        // combination still gets its own dispatch entry.
                        for (boolean doubled : new boolean[]{false, true}) {
                            BlockState state = block.defaultBlockState()
                                    .setValue(ESPVerticalSlabBlock.FACING, facing)
                                    .setValue(ESPVerticalSlabBlock.SHAPE, shape)
                                    .setValue(ESPVerticalSlabBlock.DOUBLE, doubled);
                            dispatch.select(facing, shape, doubled, variant.apply(state));
                        }
                    }
                }
                output.blockStateOutput.accept(MultiVariantGenerator.dispatch(block).with(dispatch));
            }
            case STAIRS -> {
                var dispatch = PropertyDispatch.initial(StairBlock.FACING, StairBlock.HALF, StairBlock.SHAPE);
                for (Direction facing : Direction.Plane.HORIZONTAL) {
                    for (Half half : Half.values()) {
                        for (StairsShape shape : StairsShape.values()) {
                            BlockState state = block.defaultBlockState()
                                    .setValue(StairBlock.FACING, facing)
                                    .setValue(StairBlock.HALF, half)
                                    .setValue(StairBlock.SHAPE, shape);
                            dispatch.select(facing, half, shape, variant.apply(state));
                        }
                    }
                }
                output.blockStateOutput.accept(MultiVariantGenerator.dispatch(block).with(dispatch));
            }
            case CORNER -> {
                var dispatch = PropertyDispatch.initial(ESPCornerBlock.FACING);
                for (Direction facing : Direction.Plane.HORIZONTAL) {
                    dispatch.select(facing, variant.apply(block.defaultBlockState().setValue(ESPCornerBlock.FACING, facing)));
                }
                output.blockStateOutput.accept(MultiVariantGenerator.dispatch(block).with(dispatch));
            }
            // Any other definition type throws here, before anything for this block reaches the
            // item output.
            default -> throw new IllegalArgumentException("Unsupported terrain block type: " + definition.type());
        }

        // The default state resolves through the same cache, so this normally returns an id
        // written above rather than a new model.
        Identifier itemModel = model(output, definition, block.defaultBlockState(), models);
        itemModel = ESModelFixes.terrainItem(output, definition, itemModel);
        // Grass needs a color source so that its tintindex 0 faces are colored in the item form as
        // well.
        if (definition.originalBlock() == Blocks.GRASS_BLOCK) {
            output.registerSimpleTintedItemModel(block, itemModel, new GrassColorSource());
        } else {
            output.registerSimpleItemModel(block, itemModel);
        }
    }

    private static Identifier model(BlockModelGenerators output, ESBlockDefinitions.BlockDefinition definition, BlockState state, Map<BlockState, Identifier> models) {
        // Waterlogging never changes the geometry, so forcing it to false makes both values share
        // one cache key.
        if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
            state = state.setValue(BlockStateProperties.WATERLOGGED, false);
        }
        // Double vertical slabs are full blocks, so every facing and shape shares one model
        if (state.getBlock() instanceof ESPVerticalSlabBlock && state.getValue(ESPVerticalSlabBlock.DOUBLE)) {
            state = state.setValue(ESPVerticalSlabBlock.FACING, Direction.NORTH)
                    .setValue(ESPVerticalSlabBlock.SHAPE, VerticalSlabShape.STRAIGHT);
        }
        // The first request for a key builds and writes the JSON. Later requests only return the
        // stored id.
        return models.computeIfAbsent(state, key -> {
            // For a stair state with facing east, half bottom and shape straight, this gives
            // facing_east_half_bottom_shape_straight, with properties sorted by name.
            String suffix = key.getProperties().stream()
                    .filter(property -> property != BlockStateProperties.WATERLOGGED)
                    .sorted(Comparator.comparing(property -> property.getName()))
                    .map(property -> property.getName() + "_" + propertyValue(key, property))
                    .collect(Collectors.joining("_"));
            // Continuing that example, the result is extendedslabs:block/<definition
            // id>_facing_east_half_bottom_shape_straight.
            Identifier id = Identifier.fromNamespaceAndPath("extendedslabs", "block/" + definition.id() + "_" + suffix);
            JsonObject json = geometry(key, definition.originalBlock());
            // The supplier hands back the JSON built just above for this key.
            output.modelOutput.accept(id, () -> json);
            return id;
        });
    }

    /**
     * The type parameter captures T so that getName can accept the value read from the state.
     */
    private static <T extends Comparable<T>> String propertyValue(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    /**
     * source must be a key of TEXTURES. The returned model has texture variables top, side,
     * bottom, particle and, for grass, overlay.
     */
    public static JsonObject geometry(BlockState state, Block source) {
        Textures textures = TEXTURES.get(source);
        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:block/block");
        JsonObject mapping = new JsonObject();
        mapping.addProperty("top", "minecraft:block/" + textures.top);
        mapping.addProperty("side", "minecraft:block/" + textures.side);
        mapping.addProperty("bottom", "minecraft:block/" + textures.bottom);
        mapping.addProperty("particle", "#side");
        if (textures.grass) {
            mapping.addProperty("overlay", "minecraft:block/grass_block_side_overlay");
        }
        model.add("textures", mapping);

        JsonArray elements = new JsonArray();
        // The shape is taken at the origin with no neighbours, so only the state's own properties
        // decide it. Box coordinates run from 0 to 1.
        List<AABB> boxes = state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).toAabbs();
        // Build one column per 8x8 quadrant, sized by the shape boxes covering its center
        for (int x = 0; x < 16; x += 8) {
            for (int z = 0; z < 16; z += 8) {
                // The bounds start inverted, so a quadrant that no box covers keeps high below low
                // and is skipped.
                double low = 16.0;
                double high = 0.0;
                for (AABB box : boxes) {
                    // The quadrant centres are 0.25 and 0.75, tested with strict bounds. For a
                    // bottom stair facing east, the x=8 quadrants are covered by the lower slab
                    // and the raised half, giving low 0 and high 16. The x=0 quadrants give 0 to
                    // 8.
                    if ((x + 4) / 16.0 > box.minX && (x + 4) / 16.0 < box.maxX
                            && (z + 4) / 16.0 > box.minZ && (z + 4) / 16.0 < box.maxZ) {
                        low = Math.min(low, box.minY * 16.0);
                        high = Math.max(high, box.maxY * 16.0);
                    }
                }
                // The span runs from the lowest to the highest covering box, so any vertical gap
                // between boxes is filled.
                if (high <= low) continue;
                JsonObject faces = new JsonObject();
                JsonObject overlays = new JsonObject();
                for (Direction face : Direction.values()) {
                    faces.add(face.getSerializedName(), face(face, x, z, low, high, textures, false));
                    // The overlay layer exists only on the four side faces.
                    if (textures.grass && face.getAxis().isHorizontal()) {
                        overlays.add(face.getSerializedName(), face(face, x, z, low, high, textures, true));
                    }
                }
                elements.add(element(x, z, low, high, faces));
                // The overlay is a second element with identical bounds, so it draws over the base
                // side faces.
                if (textures.grass) {
                    elements.add(element(x, z, low, high, overlays));
                }
            }
        }
        model.add("elements", elements);
        return model;
    }

    private static JsonObject element(int x, int z, double low, double high, JsonObject faces) {
        JsonObject element = new JsonObject();
        // Heights are already in 0 to 16 units, while x and z give the quadrant's corner.
        element.add("from", array(x, low, z));
        element.add("to", array(x + 8, high, z + 8));
        element.add("faces", faces);
        return element;
    }

    private static JsonObject face(Direction direction, int x, int z, double low, double high, Textures textures, boolean overlay) {
        // Side UVs start at texture row 0, or row 1 for the path, so the top edge of the texture
        // sits at the top of the column.
        double top = textures.path ? 1.0 : 0.0;
        // A bottom slab column with low 0 and high 8 maps v from 0 to 8, or from 1 to 9 for the
        // path.
        double bottom = top + high - low;
        // North and east UVs run the mirrored way, and down mirrors z, so the four quadrants
        // together form one continuous texture on each face.
        JsonArray uv = switch (direction) {
            case UP -> array(x, z, x + 8, z + 8);
            case DOWN -> array(x, 8 - z, x + 8, 16 - z);
            case NORTH -> array(8 - x, top, 16 - x, bottom);
            case SOUTH -> array(x, top, x + 8, bottom);
            case WEST -> array(z, top, z + 8, bottom);
            case EAST -> array(8 - z, top, 16 - z, bottom);
        };
        JsonObject face = new JsonObject();
        face.add("uv", uv);
        face.addProperty("texture", overlay ? "#overlay"
                : direction == Direction.UP ? "#top"
                : direction == Direction.DOWN ? "#bottom"
                : "#side");
        // Tint goes only on grass top faces and overlay faces. The grass base side and the bottom
        // stay untinted.
        if (textures.grass && (overlay || direction == Direction.UP)) {
            face.addProperty("tintindex", 0);
        }
        // Only faces on the outer block boundary are culled. For example, the north face of a z=8
        // quadrant lies inside the block and always renders.
        boolean boundary = switch (direction) {
            case UP -> high == 16.0;
            case DOWN -> low == 0.0;
            case NORTH -> z == 0;
            case SOUTH -> z == 8;
            case WEST -> x == 0;
            case EAST -> x == 8;
        };
        if (boundary) {
            face.addProperty("cullface", direction.getSerializedName());
        }
        return face;
    }

    /**
     * The int coordinates passed here widen to double, so every number is written as a JSON
     * number.
     */
    private static JsonArray array(double... values) {
        JsonArray array = new JsonArray();
        for (double value : values) {
            array.add(value);
        }
        return array;
    }
}
