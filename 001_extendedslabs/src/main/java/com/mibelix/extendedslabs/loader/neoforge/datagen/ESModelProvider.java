/*
 * Generates the blockstate, block model and item model files for each block definition, then for
 * the slab mill and the mixed slab. For each definition, registerModels wraps the vanilla
 * generators in three wrappers. It then hands the result either to ESTerrainModels or to shape(),
 * which picks vanilla templates by block type and this file's templates for vertical slabs and
 * corners. Textures come from ESModelFixes.sourceTextures, which is given the mapping fallback()
 * builds, and waxed sources are read as their unwaxed block. Each horizontal facing is one
 * west-facing model turned about Y, or a north-facing one for the mill.
 */
package com.mibelix.extendedslabs.loader.neoforge.datagen;

import com.mibelix.extendedslabs.blocks.ESPCornerBlock;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.shapes.VerticalSlabShape;
import com.mibelix.extendedslabs.client.ESMixedSlabItemRenderer;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.mibelix.extendedslabs.registry.ESCutter;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.ModelProvider;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.WallBlock;

/**
 * Blockstates, block models and item models of every shape, family by family. Each family writes
 * through the lamp, tint and border wrappers; terrain slabs, vertical slabs, stairs and corners come
 * from ESTerrainModels, and vertical slabs and corners use this mod's own template models.
 */
public class ESModelProvider extends ModelProvider {
    /** The templates face west unturned: the half (or three quarters, or quarter) lies toward -x. */
    private static final ModelTemplate VERTICAL_SLAB = template("vertical_slab", "");
    /**
     * VERTICAL_SLAB has an empty suffix and so takes the block's own model location; the inner and
     * outer templates need suffixes to get files of their own beside it, e.g. <block>_inner with
     * parent block/corner.
     */
    private static final ModelTemplate VERTICAL_SLAB_INNER = template("corner", "_inner");
    private static final ModelTemplate VERTICAL_SLAB_OUTER = template("vertical_slab_outer", "_outer");
    /**
     * Same parent as the inner vertical slab, with no suffix, as a corner block has only this one
     * model.
     */
    private static final ModelTemplate CORNER = template("corner", "");

    /** Sources whose textures are block/<id>_side and block/<id>_top. */
    private static final List<Block> SIDE_AND_TOP = List.of(Blocks.BASALT, Blocks.POLISHED_BASALT,
            Blocks.GRASS_BLOCK, Blocks.MYCELIUM, Blocks.PODZOL, Blocks.DIRT_PATH);

    /**
     * Kept only so registerModels can pass it to ESBorderModels.
     */
    private final ResourceProvider resources;

    /** resources: the client models (vanilla's and this mod's) that the border and texture fixes read. */
    public ESModelProvider(PackOutput output, ResourceProvider resources) {
        super(output, "extendedslabs");
        this.resources = resources;
    }

    private static ModelTemplate template(String name, String suffix) {
        // The parent is extendedslabs:block/<name>, and the model fills the three slots bottom,
        // top and side from the block's TextureMapping; a slot missing from the mapping falls back
        // along vanilla's slot parents.
        return new ModelTemplate(Optional.of(Identifier.fromNamespaceAndPath("extendedslabs", "block/" + name)),
                suffix.isEmpty() ? Optional.empty() : Optional.of(suffix), TextureSlot.BOTTOM, TextureSlot.TOP, TextureSlot.SIDE);
    }

    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        // Makes sure the definitions are loaded before blocks() is read in this data run.
        ESBlockDefinitions.init();
        // The parent reader must be set before any wrapper flattens a model.
        ESBorderModels.useResources(resources);
        for (ESBlockDefinitions.BlockDefinition definition : ESBlockDefinitions.blocks()) {
            Block source = definition.originalBlock();
            ESBlockDefinitions.BlockType type = definition.type();
            // vertical is passed to ESBorderModels and also counts toward terrainShape below.
            boolean vertical = type == ESBlockDefinitions.BlockType.VERTICAL_SLAB || type == ESBlockDefinitions.BlockType.CORNER;
            // The wrappers nest with ESRedstoneLampModels innermost around blockModels and
            // ESBorderModels outermost; the inner two are given the source block, the outer one
            // the vertical flag.
            BlockModelGenerators output = ESBorderModels.wrap(
                    ESModelFixes.wrap(ESRedstoneLampModels.wrap(blockModels, source), source), vertical);
            boolean terrainShape = type == ESBlockDefinitions.BlockType.SLAB || type == ESBlockDefinitions.BlockType.STAIRS || vertical;
            // Only slabs, stairs, vertical slabs and corners whose source ESTerrainModels supports
            // go there; walls, fences, gates, buttons, plates and unsupported sources take the
            // template path.
            if (terrainShape && ESTerrainModels.supports(source)) {
                ESTerrainModels.generate(output, definition);
            } else {
                shape(output, definition, ESModelFixes.sourceTextures(source, fallback(source)));
            }
        }
        // These two are written straight to blockModels, outside the three wrappers.
        slabMill(blockModels);
        mixedSlab(blockModels);
    }

    /**
     * Pillars (deepslate...) have block/<id> on the sides and block/<id>_top on the ends; basalt, polished basalt
     * and the soils of SIDE_AND_TOP have block/<id>_side and block/<id>_top (the soils dirt below). Their walls,
     * fences, gates, buttons and plates take the side. A waxed block has its unwaxed block's textures.
     */
    private static TextureMapping fallback(Block source) {
        // Textures are chosen from the unwaxed block, e.g. waxed_cut_copper reads cut_copper.
        Block block = unwaxed(source);
        // A block with the pillar AXIS property has distinct end textures.
        boolean pillar = block.defaultBlockState().hasProperty(RotatedPillarBlock.AXIS);
        if (SIDE_AND_TOP.contains(block)) {
            // column() sets side to <id>_side and end to <id>_top, and ALL is added as <id>_side;
            // top and bottom then fall back to end, so slab and stair templates find every slot.
            TextureMapping column = TextureMapping.column(block).put(TextureSlot.ALL, TextureMapping.getBlockTexture(block, "_side"));
            // The pillar test separates basalt and polished basalt, which keep <id>_top on both
            // ends, from the soils, whose bottom is overridden, e.g. a grass block slab shows dirt
            // underneath.
            return pillar ? column : column.put(TextureSlot.BOTTOM, TextureMapping.getBlockTexture(Blocks.DIRT));
        }
        // logColumn gives side block/<id> and end block/<id>_top; any other block uses block/<id>
        // on every face through cube().
        return pillar
                ? TextureMapping.logColumn(block).put(TextureSlot.ALL, TextureMapping.getBlockTexture(block))
                : TextureMapping.cube(block);
    }

    /** Minecraft has no waxed textures or models: a waxed block looks as its unwaxed block. */
    private static Block unwaxed(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        // The prefix is cut and the rest looked up in the same namespace, e.g.
        // minecraft:waxed_copper_block becomes minecraft:copper_block; any other id returns the
        // block unchanged.
        return id.getPath().startsWith("waxed_")
                ? BuiltInRegistries.BLOCK.getValue(id.withPath(id.getPath().substring("waxed_".length()))) : block;
    }

    private static void shape(BlockModelGenerators output, ESBlockDefinitions.BlockDefinition definition, TextureMapping textures) {
        // Models are named after this mod's block, while the textures come from the source.
        Block block = definition.block().get();
        // A double slab is the source block itself (a waxed one the unwaxed block).
        MultiVariant full = BlockModelGenerators.plainVariant(ModelLocationUtils.getModelLocation(unwaxed(definition.originalBlock())));
        // Each case writes one blockstate and one item model; the item mostly reuses a block
        // model, and fences and buttons build a separate inventory model.
        switch (definition.type()) {
            case SLAB -> {
                Identifier bottom = ModelTemplates.SLAB_BOTTOM.create(block, textures, output.modelOutput);
                Identifier top = ModelTemplates.SLAB_TOP.create(block, textures, output.modelOutput);
                // The double state uses full, so no double slab model is generated.
                output.blockStateOutput.accept(BlockModelGenerators.createSlab(block,
                        BlockModelGenerators.plainVariant(bottom), BlockModelGenerators.plainVariant(top), full));
                output.registerSimpleItemModel(block, bottom);
            }
            case STAIRS -> {
                Identifier inner = ModelTemplates.STAIRS_INNER.create(block, textures, output.modelOutput);
                Identifier straight = ModelTemplates.STAIRS_STRAIGHT.create(block, textures, output.modelOutput);
                Identifier outer = ModelTemplates.STAIRS_OUTER.create(block, textures, output.modelOutput);
                output.blockStateOutput.accept(BlockModelGenerators.createStairs(block, BlockModelGenerators.plainVariant(inner),
                        BlockModelGenerators.plainVariant(straight), BlockModelGenerators.plainVariant(outer)));
                // The item shows the straight stair.
                output.registerSimpleItemModel(block, straight);
            }
            case VERTICAL_SLAB -> verticalSlab(output, block, textures, full);
            case CORNER -> {
                MultiVariant corner = BlockModelGenerators.plainVariant(CORNER.create(block, textures, output.modelOutput));
                var dispatch = PropertyDispatch.initial(ESPCornerBlock.FACING);
                // One model is turned for each of the four horizontal facings; WEST keeps it
                // unturned.
                for (Direction facing : Direction.Plane.HORIZONTAL) dispatch.select(facing, turn(corner, facing));
                output.blockStateOutput.accept(MultiVariantGenerator.dispatch(block).with(dispatch));
                // The plain model location is the one CORNER wrote, as it has no suffix.
                output.registerSimpleItemModel(block, ModelLocationUtils.getModelLocation(block));
            }
            // Walls are written by ESModelFixes.wall instead of vanilla's wall templates.
            case WALL -> ESModelFixes.wall(output, (WallBlock) block, textures);
            case FENCE -> {
                Identifier post = ModelTemplates.FENCE_POST.create(block, textures, output.modelOutput);
                Identifier side = ModelTemplates.FENCE_SIDE.create(block, textures, output.modelOutput);
                output.blockStateOutput.accept(BlockModelGenerators.createFence(block,
                        BlockModelGenerators.plainVariant(post), BlockModelGenerators.plainVariant(side)));
                output.registerSimpleItemModel(block, ModelTemplates.FENCE_INVENTORY.create(block, textures, output.modelOutput));
            }
            case FENCE_GATE -> {
                Identifier open = ModelTemplates.FENCE_GATE_OPEN.create(block, textures, output.modelOutput);
                Identifier closed = ModelTemplates.FENCE_GATE_CLOSED.create(block, textures, output.modelOutput);
                Identifier wallOpen = ModelTemplates.FENCE_GATE_WALL_OPEN.create(block, textures, output.modelOutput);
                Identifier wallClosed = ModelTemplates.FENCE_GATE_WALL_CLOSED.create(block, textures, output.modelOutput);
                output.blockStateOutput.accept(BlockModelGenerators.createFenceGate(block, BlockModelGenerators.plainVariant(open),
                        BlockModelGenerators.plainVariant(closed), BlockModelGenerators.plainVariant(wallOpen),
                        BlockModelGenerators.plainVariant(wallClosed), true));
                output.registerSimpleItemModel(block, closed);
            }
            case BUTTON -> {
                Identifier normal = ModelTemplates.BUTTON.create(block, textures, output.modelOutput);
                Identifier pressed = ModelTemplates.BUTTON_PRESSED.create(block, textures, output.modelOutput);
                output.blockStateOutput.accept(BlockModelGenerators.createButton(block,
                        BlockModelGenerators.plainVariant(normal), BlockModelGenerators.plainVariant(pressed)));
                output.registerSimpleItemModel(block, ModelTemplates.BUTTON_INVENTORY.create(block, textures, output.modelOutput));
            }
            case PRESSURE_PLATE -> {
                Identifier up = ModelTemplates.PRESSURE_PLATE_UP.create(block, textures, output.modelOutput);
                Identifier down = ModelTemplates.PRESSURE_PLATE_DOWN.create(block, textures, output.modelOutput);
                output.blockStateOutput.accept(BlockModelGenerators.createPressurePlate(block,
                        BlockModelGenerators.plainVariant(up), BlockModelGenerators.plainVariant(down)));
                // The item shows the raised plate.
                output.registerSimpleItemModel(block, up);
            }
        }
    }

    /**
     * Straight is the half toward FACING; an inner corner is the corner model, an outer one the
     * quarter model. A right-hand corner is the left-hand one of the next facing clockwise.
     */
    private static void verticalSlab(BlockModelGenerators output, Block block, TextureMapping textures, MultiVariant full) {
        Identifier straightId = VERTICAL_SLAB.create(block, textures, output.modelOutput);
        MultiVariant straight = BlockModelGenerators.plainVariant(straightId);
        MultiVariant inner = BlockModelGenerators.plainVariant(VERTICAL_SLAB_INNER.create(block, textures, output.modelOutput));
        MultiVariant outer = BlockModelGenerators.plainVariant(VERTICAL_SLAB_OUTER.create(block, textures, output.modelOutput));
        // The dispatch covers every FACING, SHAPE and DOUBLE combination, 4 × 5 × 2 = 40 variants,
        // so each state of the block has a model.
        var dispatch = PropertyDispatch.initial(ESPVerticalSlabBlock.FACING, ESPVerticalSlabBlock.SHAPE, ESPVerticalSlabBlock.DOUBLE);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            for (VerticalSlabShape shape : VerticalSlabShape.values()) {
                // Every double state shows the full source block, whatever its facing or shape.
                dispatch.select(facing, shape, true, full);
                dispatch.select(facing, shape, false, switch (shape) {
                    case STRAIGHT -> turn(straight, facing);
                    case INNER_LEFT -> turn(inner, facing);
                    // For example, facing north, INNER_RIGHT (north half plus the south-east
                    // quarter) is the inner model turned to east, which fills the east half plus
                    // the north-west quarter: the same three quarters.
                    case INNER_RIGHT -> turn(inner, facing.getClockWise());
                    case OUTER_LEFT -> turn(outer, facing);
                    case OUTER_RIGHT -> turn(outer, facing.getClockWise());
                });
            }
        }
        output.blockStateOutput.accept(MultiVariantGenerator.dispatch(block).with(dispatch));
        // The item uses the straight model unturned, so it shows the west-facing half.
        output.registerSimpleItemModel(block, straightId);
    }

    /** Turns a west-facing template toward the facing; textures stay fixed to the world (UV lock). */
    private static MultiVariant turn(MultiVariant model, Direction facing) {
        // WEST returns the template as it is, with neither rotation nor UV lock.
        return facing == Direction.WEST ? model
                : model.with(yRotation(Direction.WEST, facing)).with(BlockModelGenerators.UV_LOCK);
    }

    /**
     * The mixed slab is drawn by ESMixedSlabRenderer (and its item, a special model, by ESMixedSlabItemRenderer) from
     * its two halves; its model only names the particle texture, for every state.
     */
    private static void mixedSlab(BlockModelGenerators output) {
        Block mixed = ESMixedSlabs.BLOCK.get();
        Identifier model = ModelLocationUtils.getModelLocation(mixed);
        // The model JSON has no parent and no elements, only a particle texture.
        output.modelOutput.accept(model, () -> {
            JsonObject json = new JsonObject();
            JsonObject textures = new JsonObject();
            textures.addProperty("particle", "minecraft:block/smooth_stone");
            json.add("textures", textures);
            return json;
        });
        // One plain variant with no property dispatch serves every state, whatever its axis,
        // opacity, light or the other flags.
        output.blockStateOutput.accept(MultiVariantGenerator.dispatch(mixed, BlockModelGenerators.plainVariant(model)));
        // The item's special model names this same model and draws through
        // ESMixedSlabItemRenderer.
        output.itemModelOutput.accept(mixed.asItem(), ItemModelUtils.specialModel(model, new ESMixedSlabItemRenderer.Unbaked()));
    }

    /** The turn, a quarter per step clockwise, from the start direction to the facing. */
    private static VariantMutator yRotation(Direction start, Direction facing) {
        Direction turned = start;
        // Steps count clockwise quarter turns from start, e.g. from WEST: NORTH is 1 (90°), EAST
        // 2, SOUTH 3 (270°); from NORTH, WEST is 3.
        for (int steps = 0; steps < 4; steps++, turned = turned.getClockWise()) {
            if (turned == facing) {
                return switch (steps) {
                    case 1 -> BlockModelGenerators.Y_ROT_90;
                    case 2 -> BlockModelGenerators.Y_ROT_180;
                    case 3 -> BlockModelGenerators.Y_ROT_270;
                    // Step 0 means the facing is the start direction, so no turn.
                    default -> BlockModelGenerators.NOP;
                };
            }
        }
        // Both callers start from a horizontal direction, so the loop only visits the four
        // horizontals and any vertical facing ends here.
        throw new IllegalArgumentException("Not horizontal: " + facing);
    }

    /** The slab mill looks like the stonecutter it copies, turned as the stonecutter is. */
    private static void slabMill(BlockModelGenerators output) {
        Block mill = ESCutter.BLOCK.get();
        // The mill reuses the stonecutter's model file and writes no model of its own.
        MultiVariant model = BlockModelGenerators.plainVariant(ModelLocationUtils.getModelLocation(Blocks.STONECUTTER));
        var dispatch = PropertyDispatch.initial(StonecutterBlock.FACING);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            // Turns count from NORTH here, the unturned facing of the stonecutter model, unlike
            // the west-facing templates.
            dispatch.select(facing, model.with(yRotation(Direction.NORTH, facing)));
        }
        output.blockStateOutput.accept(MultiVariantGenerator.dispatch(mill).with(dispatch));
        // The item model also points at the stonecutter block model.
        output.registerSimpleItemModel(mill, ModelLocationUtils.getModelLocation(Blocks.STONECUTTER));
    }
}
