/*
 * Registers the mixed slab block, item and block entity, and supplies the rules for merging two
 * different slabs into one mixed slab. canMix and canFillVertical decide whether a placement may
 * merge. pair orders the existing and incoming states into bottom and top. state derives the mixed
 * block's properties from that pair. normalize, readPair and validPair keep a pair in canonical
 * form: horizontal slabs as BOTTOM then TOP, vertical slabs with the negative-facing half first,
 * none waterlogged. preset and readPair move a pair to and from an item through its block entity
 * data.
 */
package com.mibelix.extendedslabs.registry;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.ESPathBlocks;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.blocks.shapes.VerticalSlabShape;
import com.mibelix.extendedslabs.items.ESMixedSlabItem;
import com.mibelix.extendedslabs.platform.ModRegistry;
import com.mibelix.extendedslabs.platform.PlatformRegistry;
import com.mibelix.extendedslabs.platform.RegistrySupplier;
import com.mibelix.extendedslabs.util.ESRedstoneMaterials;

import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.PushReaction;

public final class ESMixedSlabs {
    /**
     * Light comes from the LIGHT property, which state() sets from the brighter half. IMMOVEABLE
     * keeps pistons from pushing the block, and dynamicShape allows the shape to vary by state.
     */
    public static final RegistrySupplier<ESMixedSlabBlock> BLOCK = ESBlockDefinitions.BLOCKS.register(
            "mixed_slab",
            () -> new ESMixedSlabBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(
                            Registries.BLOCK,
                            Identifier.fromNamespaceAndPath("extendedslabs", "mixed_slab")))
                    .strength(2.0F, 6.0F)
                    .dynamicShape()
                    .randomTicks()
                    .lightLevel(state -> state.getValue(ESMixedSlabBlock.LIGHT))
                    .pushReaction(PushReaction.IMMOVEABLE))
    );

    public static final RegistrySupplier<BlockItem> ITEM = ESBlockDefinitions.ITEMS.register(
            "mixed_slab",
            () -> new ESMixedSlabItem(
                    BLOCK.get(),
                    new Item.Properties()
                            .setId(ResourceKey.create(
                                    Registries.ITEM,
                                    Identifier.fromNamespaceAndPath("extendedslabs", "mixed_slab")))
                            .useBlockDescriptionPrefix())
    );

    private static final ModRegistry<BlockEntityType<?>> BLOCK_ENTITIES =
            PlatformRegistry.create(Registries.BLOCK_ENTITY_TYPE);

    /**
     * The block entity type is bound only to the mixed slab block.
     */
    public static final RegistrySupplier<BlockEntityType<ESMixedSlabBlockEntity>> BLOCK_ENTITY =
            BLOCK_ENTITIES.register("mixed_slab",
                    () -> new BlockEntityType<>(ESMixedSlabBlockEntity::new, Set.<Block>of(BLOCK.get())));

    private ESMixedSlabs() {}

    public static void init() {}

    public static boolean canMix(BlockState existing, BlockPlaceContext context) {
        // Rejects a non-block item, the same block as the existing one, and either side having a
        // block entity. Merging such states would lose their entity data.
        if (!(context.getItemInHand().getItem() instanceof BlockItem item)
                || item.getBlock() == existing.getBlock()
                || existing.hasBlockEntity()
                || item.getBlock().defaultBlockState().hasBlockEntity()) return false;
        // Vertical slabs only mix with other vertical slabs, and only under the vertical fill
        // rules.
        if (existing.getBlock() instanceof ESPVerticalSlabBlock) {
            return item.getBlock() instanceof ESPVerticalSlabBlock && canFillVertical(existing, context);
        }
        // Both must be horizontal slabs, and a double slab leaves no free half.
        if (!(existing.getBlock() instanceof SlabBlock && item.getBlock() instanceof SlabBlock)
                || existing.getValue(SlabBlock.TYPE) == SlabType.DOUBLE) return false;
        // When the existing slab is not the clicked block, the placement already targets its
        // position from a neighbour, so it is accepted.
        if (!context.replacingClickedOnBlock()) return true;
        Direction face = context.getClickedFace();
        // Height of the hit within the block, from 0 to 1.
        boolean above = context.getClickLocation().y - context.getClickedPos().getY() > 0.5;
        // A bottom slab accepts clicks on its top face or on a side above the middle. For example,
        // a side hit at 0.7 gives above = true and is allowed, while 0.3 is refused. A top slab
        // mirrors this with the down face and the lower half.
        return existing.getValue(SlabBlock.TYPE) == SlabType.BOTTOM
                ? face == Direction.UP || (face.getAxis().isHorizontal() && above)
                : face == Direction.DOWN || (face.getAxis().isHorizontal() && !above);
    }

    /**
     * Same idea as canMix for a single straight vertical slab. The incoming item must also be a
     * vertical slab.
     */
    public static boolean canFillVertical(BlockState existing, BlockPlaceContext context) {
        if (!isSingleStraightVertical(existing)
                || !(context.getItemInHand().getItem() instanceof BlockItem item)
                || !(item.getBlock() instanceof ESPVerticalSlabBlock)) return false;
        if (!context.replacingClickedOnBlock()) return true;
        Direction facing = existing.getValue(ESPVerticalSlabBlock.FACING);
        Direction face = context.getClickedFace();
        // Hit offset within the block along the slab's facing axis, from 0 to 1.
        double coordinate = facing.getAxis().choose(
                context.getClickLocation().x - context.getClickedPos().getX(),
                context.getClickLocation().y - context.getClickedPos().getY(),
                context.getClickLocation().z - context.getClickedPos().getZ());
        // A positive-facing slab is treated as filling the high half, so its empty half is below
        // 0.5. For example, facing EAST, a top-face hit at x 0.3 is in the empty half and is
        // allowed. A negative facing reverses the test.
        boolean emptyHalf = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? coordinate < 0.5 : coordinate >= 0.5;
        // Clicking the face opposite the facing is always allowed. Any face on another axis must
        // be hit in the empty half, and the facing face itself is refused.
        return face == facing.getOpposite()
                || (face.getAxis() != facing.getAxis() && emptyHalf);
    }

    /**
     * Only non-double, straight vertical slabs can take part in a mix.
     */
    public static boolean isSingleStraightVertical(BlockState state) {
        return state.getBlock() instanceof ESPVerticalSlabBlock
                && !state.getValue(ESPVerticalSlabBlock.DOUBLE)
                && state.getValue(ESPVerticalSlabBlock.SHAPE) == VerticalSlabShape.STRAIGHT;
    }

    /**
     * Assumes canMix or canFillVertical has already accepted this context, since the item is cast
     * to BlockItem unchecked.
     */
    public static SlabPair pair(BlockState existing, BlockPlaceContext context) {
        Block incoming = ((BlockItem) context.getItemInHand().getItem()).getBlock();
        if (existing.getBlock() instanceof ESPVerticalSlabBlock) {
            Direction facing = existing.getValue(ESPVerticalSlabBlock.FACING);
            BlockState other = incoming.defaultBlockState()
                    .setValue(ESPVerticalSlabBlock.FACING, facing.getOpposite());
            // The negative-facing half goes first. For example, an existing WEST slab stays as
            // bottom and the incoming slab is turned EAST as top. An existing EAST slab becomes
            // top, and the incoming WEST slab becomes bottom.
            boolean negative = facing.getAxisDirection() == Direction.AxisDirection.NEGATIVE;
            return new SlabPair(normalize(negative ? existing : other, SlabType.BOTTOM),
                    normalize(negative ? other : existing, SlabType.TOP));
        }
        // The existing slab keeps its half, and the incoming slab takes the other one.
        boolean existingBottom = existing.getValue(SlabBlock.TYPE) == SlabType.BOTTOM;
        return new SlabPair(normalize(existingBottom ? existing : incoming.defaultBlockState(),
                        SlabType.BOTTOM),
                normalize(existingBottom ? incoming.defaultBlockState() : existing,
                        SlabType.TOP));
    }

    /**
     * Two horizontal slabs always pass. Two vertical slabs pass only if both are single and
     * straight, the bottom faces a negative direction and the top faces its opposite, matching the
     * order pair produces.
     */
    public static boolean validPair(SlabPair pair) {
        if (pair.bottom().getBlock() instanceof SlabBlock && pair.top().getBlock() instanceof SlabBlock)
            return true;
        return isSingleStraightVertical(pair.bottom())
                && isSingleStraightVertical(pair.top())
                && pair.bottom().getValue(ESPVerticalSlabBlock.FACING).getAxisDirection()
                        == Direction.AxisDirection.NEGATIVE
                && pair.bottom().getValue(ESPVerticalSlabBlock.FACING).getOpposite()
                        == pair.top().getValue(ESPVerticalSlabBlock.FACING);
    }

    public static BlockState state(SlabPair pair) {
        // Horizontal slabs stack along Y. A vertical pair uses the axis of its facing.
        Direction.Axis axis = pair.bottom().getBlock() instanceof ESPVerticalSlabBlock
                ? pair.bottom().getValue(ESPVerticalSlabBlock.FACING).getAxis() : Direction.Axis.Y;
        // The mixed block is opaque only if both halves occlude. Tint and redstone power are set
        // when either half has them, and light takes the larger emission, e.g. halves emitting 15
        // and 0 give 15.
        return BLOCK.get().defaultBlockState()
                .setValue(ESMixedSlabBlock.AXIS, axis)
                .setValue(ESMixedSlabBlock.OPAQUE, pair.bottom().canOcclude()
                        && pair.top().canOcclude())
                .setValue(ESMixedSlabBlock.BOTTOM_SHORT, ESPathBlocks.isPathSlab(pair.bottom()))
                .setValue(ESMixedSlabBlock.TOP_SHORT, ESPathBlocks.isPathSlab(pair.top()))
                .setValue(ESMixedSlabBlock.TINTED, ESGlassBlocks.isTinted(pair.bottom())
                        || ESGlassBlocks.isTinted(pair.top()))
                .setValue(ESMixedSlabBlock.REDSTONE_POWER,
                        ESRedstoneMaterials.isRedstoneBlock(pair.bottom())
                                || ESRedstoneMaterials.isRedstoneBlock(pair.top()))
                .setValue(ESMixedSlabBlock.LIGHT, Math.max(pair.bottom().getLightEmission(),
                        pair.top().getLightEmission()));
    }

    /**
     * Clears waterlogging so a pair compares and stores the same regardless of water. Horizontal
     * slabs are also forced to the given half.
     */
    public static BlockState normalize(BlockState state, SlabType type) {
        if (state.getBlock() instanceof SlabBlock) {
            return state.setValue(SlabBlock.TYPE, type)
                    .setValue(SlabBlock.WATERLOGGED, false);
        }
        if (isSingleStraightVertical(state)) {
            return state.setValue(ESPVerticalSlabBlock.WATERLOGGED, false);
        }
        // Any other state becomes air, which then fails validPair.
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * Saves the block entity's custom data into the item, so placing it restores the same pair.
     * The entity must have a level, because its registry access is used for saving.
     */
    public static ItemStack preset(ESMixedSlabBlockEntity mixed) {
        ItemStack stack = new ItemStack(ITEM.get());
        stack.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(
                BLOCK_ENTITY.get(), mixed.saveCustomOnly(mixed.getLevel().registryAccess())));
        return stack;
    }

    public static SlabPair readPair(ItemStack stack) {
        TypedEntityData<BlockEntityType<?>> data =
                stack.get(DataComponents.BLOCK_ENTITY_DATA);
        // Returns null for an item without block entity data or with data from another block
        // entity type.
        if (data == null || data.type() != BLOCK_ENTITY.get()) return null;
        CompoundTag tag = data.copyTagWithoutId();
        BlockState bottom = readState(tag, "bottom");
        BlockState top = readState(tag, "top");
        // Missing or unparsable entries become air through readState and normalize, so damaged
        // data ends in the validPair rejection below, not an exception.
        SlabPair pair = new SlabPair(normalize(bottom, SlabType.BOTTOM),
                normalize(top, SlabType.TOP));
        return validPair(pair) ? pair : null;
    }

    private static BlockState readState(CompoundTag tag, String name) {
        Tag value = tag.get(name);
        // Parse failures fall back to air, the same as an absent key.
        return value == null ? Blocks.AIR.defaultBlockState() : BlockState.CODEC.parse(
                        NbtOps.INSTANCE, value)
                .result()
                .orElse(Blocks.AIR.defaultBlockState());
    }

    /**
     * Ordered pair of the two halves. For vertical slabs, bottom means the negative-facing half.
     */
    public record SlabPair(BlockState bottom, BlockState top) {}
}
