/** Stand-in for Minecraft's BlockModelGenerators: only what extendedslabs and its model provider call. */
package net.minecraft.client.data.models;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.blockstates.ConditionBuilder;
import net.minecraft.client.data.models.blockstates.MultiPartGenerator;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.StairsShape;

/** Writes blockstates, models and item definitions into its three outputs. */
public class BlockModelGenerators {
    public static final VariantMutator NOP = variant -> variant;
    public static final VariantMutator UV_LOCK = variant -> variant.withUvLock(true);
    public static final VariantMutator X_ROT_90 = variant -> variant.withXRot(90);
    public static final VariantMutator X_ROT_180 = variant -> variant.withXRot(180);
    public static final VariantMutator Y_ROT_90 = variant -> variant.withYRot(90);
    public static final VariantMutator Y_ROT_180 = variant -> variant.withYRot(180);
    public static final VariantMutator Y_ROT_270 = variant -> variant.withYRot(270);

    public final Consumer<BlockModelDefinitionGenerator> blockStateOutput;
    public final ItemModelOutput itemModelOutput;
    public final BiConsumer<Identifier, ModelInstance> modelOutput;

    public BlockModelGenerators(Consumer<BlockModelDefinitionGenerator> blockStateOutput, ItemModelOutput itemModelOutput,
            BiConsumer<Identifier, ModelInstance> modelOutput) {
        this.blockStateOutput = blockStateOutput;
        this.itemModelOutput = itemModelOutput;
        this.modelOutput = modelOutput;
    }

    public static MultiVariant plainVariant(Identifier model) { return new MultiVariant(List.of(new Variant(model))); }

    /** The item model that draws the given block or item model. */
    public static ItemModel.Unbaked plainModel(Identifier model) { return new CuboidItemModelWrapper.Unbaked(model, Optional.empty(), List.of()); }

    public void registerSimpleItemModel(Block block, Identifier model) { itemModelOutput.accept(block.asItem(), plainModel(model)); }

    public void registerSimpleTintedItemModel(Block block, Identifier model, ItemTintSource tint) {
        itemModelOutput.accept(block.asItem(), new CuboidItemModelWrapper.Unbaked(model, Optional.empty(), List.of(tint)));
    }

    /** Turns by the horizontal direction, 90 degrees a step clockwise from the given start. */
    private static VariantMutator yRotation(Direction start, Direction facing) {
        int steps = Math.floorMod(clockwiseIndex(facing) - clockwiseIndex(start), 4);
        return steps == 0 ? NOP : variant -> variant.withYRot(steps * 90);
    }

    private static int clockwiseIndex(Direction direction) {
        return switch (direction) {
            case NORTH -> 0;
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> throw new IllegalArgumentException("Not horizontal: " + direction);
        };
    }

    public static BlockModelDefinitionGenerator createSlab(Block block, MultiVariant bottom, MultiVariant top, MultiVariant full) {
        return MultiVariantGenerator.dispatch(block).with(PropertyDispatch.initial(BlockStateProperties.SLAB_TYPE)
                .select(SlabType.BOTTOM, bottom).select(SlabType.TOP, top).select(SlabType.DOUBLE, full));
    }

    /** Straight stairs face east unturned; inner and outer ones turn as vanilla's. */
    public static BlockModelDefinitionGenerator createStairs(Block block, MultiVariant inner, MultiVariant straight, MultiVariant outer) {
        var dispatch = PropertyDispatch.initial(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.HALF, BlockStateProperties.STAIRS_SHAPE);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            for (Half half : Half.values()) {
                for (StairsShape shape : StairsShape.values()) {
                    MultiVariant model = switch (shape) {
                        case STRAIGHT -> straight;
                        case INNER_LEFT, INNER_RIGHT -> inner;
                        case OUTER_LEFT, OUTER_RIGHT -> outer;
                    };
                    boolean left = shape == StairsShape.INNER_LEFT || shape == StairsShape.OUTER_LEFT;
                    boolean right = shape == StairsShape.INNER_RIGHT || shape == StairsShape.OUTER_RIGHT;
                    // The corner models turn toward the left on the bottom and toward the right on the top.
                    Direction turned = half == Half.BOTTOM && left ? facing.getCounterClockWise()
                            : half == Half.TOP && right ? facing.getClockWise() : facing;
                    MultiVariant variant = model.with(yRotation(Direction.EAST, turned));
                    if (half == Half.TOP) variant = variant.with(X_ROT_180);
                    if (turned != Direction.EAST || half == Half.TOP) variant = variant.with(UV_LOCK);
                    dispatch.select(facing, half, shape, variant);
                }
            }
        }
        return MultiVariantGenerator.dispatch(block).with(dispatch);
    }

    public static BlockModelDefinitionGenerator createFence(Block block, MultiVariant post, MultiVariant side) {
        return MultiPartGenerator.multiPart(block).with(post)
                .with(new ConditionBuilder().term(BlockStateProperties.NORTH, true), side.with(UV_LOCK))
                .with(new ConditionBuilder().term(BlockStateProperties.EAST, true), side.with(Y_ROT_90).with(UV_LOCK))
                .with(new ConditionBuilder().term(BlockStateProperties.SOUTH, true), side.with(Y_ROT_180).with(UV_LOCK))
                .with(new ConditionBuilder().term(BlockStateProperties.WEST, true), side.with(Y_ROT_270).with(UV_LOCK));
    }

    /** The gate models face south unturned. */
    public static BlockModelDefinitionGenerator createFenceGate(Block block, MultiVariant open, MultiVariant closed,
            MultiVariant wallOpen, MultiVariant wallClosed, boolean uvLock) {
        var dispatch = PropertyDispatch.initial(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.IN_WALL, BlockStateProperties.OPEN);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            for (boolean inWall : new boolean[]{false, true}) {
                for (boolean isOpen : new boolean[]{false, true}) {
                    MultiVariant model = inWall ? (isOpen ? wallOpen : wallClosed) : (isOpen ? open : closed);
                    model = model.with(yRotation(Direction.SOUTH, facing));
                    dispatch.select(facing, inWall, isOpen, uvLock ? model.with(UV_LOCK) : model);
                }
            }
        }
        return MultiVariantGenerator.dispatch(block).with(dispatch);
    }

    /** The button models lie on the floor facing north; a wall button turns up by 90, a ceiling one by 180. */
    public static BlockModelDefinitionGenerator createButton(Block block, MultiVariant normal, MultiVariant pressed) {
        var dispatch = PropertyDispatch.initial(BlockStateProperties.ATTACH_FACE, BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.POWERED);
        for (AttachFace face : AttachFace.values()) {
            for (Direction facing : Direction.Plane.HORIZONTAL) {
                for (boolean powered : new boolean[]{false, true}) {
                    MultiVariant model = powered ? pressed : normal;
                    model = switch (face) {
                        case FLOOR -> model.with(yRotation(Direction.NORTH, facing));
                        case WALL -> model.with(yRotation(Direction.NORTH, facing)).with(X_ROT_90).with(UV_LOCK);
                        case CEILING -> model.with(yRotation(Direction.SOUTH, facing)).with(X_ROT_180);
                    };
                    dispatch.select(face, facing, powered, model);
                }
            }
        }
        return MultiVariantGenerator.dispatch(block).with(dispatch);
    }

    public static BlockModelDefinitionGenerator createPressurePlate(Block block, MultiVariant up, MultiVariant down) {
        return MultiVariantGenerator.dispatch(block).with(PropertyDispatch.initial(BlockStateProperties.POWERED)
                .select(false, up).select(true, down));
    }
}
