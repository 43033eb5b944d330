/*
 * Shifts plants, snow, moss carpets and slab attachments that stand on slabs or stairs, and keeps
 * survival checks, outlines and ray hits in step with the shift. offset finds a plant's root and
 * asks support about the block beneath it: a bottom slab lowers the plant by half a block, while
 * other supports and plain blocks give 0. shape moves the outline by that offset and by any
 * inner-attachment shift, and clip retests rays against shifted neighbours. survivalLevel returns
 * a level view in which a plant on a slab or top stair sees a full block below, and it adds water
 * and cactus side checks for the lowered part. refresh and mixedChanged pass re-render or shape
 * updates to plants when their support changes.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BambooSaplingBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.BigDripleafBlock;
import net.minecraft.world.level.block.BigDripleafStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CactusFlowerBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.KelpBlock;
import net.minecraft.world.level.block.KelpPlantBlock;
import net.minecraft.world.level.block.LilyPadBlock;
import net.minecraft.world.level.block.MangrovePropaguleBlock;
import net.minecraft.world.level.block.SeagrassBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.TallSeagrassBlock;
import net.minecraft.world.level.block.TwistingVinesBlock;
import net.minecraft.world.level.block.TwistingVinesPlantBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Offsets plants and attachments that stand on slabs and stairs. */
public final class ESFlowerSlabs {
    /**
     * Reentrancy guard for shape: while it is true on this thread, nested shape calls return the
     * unshifted shape.
     */
    private static final ThreadLocal<Boolean> SHAPING = ThreadLocal.withInitial(() -> false);
    private ESFlowerSlabs() {}
    /**
     * offset is the vertical shift for a plant standing on state.
     */
    private record Support(BlockState state, double offset) {}

    /**
     * Lily pads are excluded even though they are vegetation; column plants, moss carpets, snow
     * and slab attachments are included.
     */
    public static boolean isPlant(final BlockState state) {
        return state.getBlock() instanceof VegetationBlock && !(state.getBlock() instanceof LilyPadBlock) || column(state) != 0
                || state.is(Blocks.MOSS_CARPET) || state.is(Blocks.PALE_MOSS_CARPET) || state.is(Blocks.SNOW)
                || ESSlabAttachments.includes(state);
    }
    /**
     * The number is only a group id. root walks down while the block below has the same id, so
     * kelp and kelp plant form one column; 0 means the block is not a column plant.
     */
    private static int column(final BlockState state) {
        final Block block = state.getBlock();
        if (state.is(Blocks.SNOW)) return 7;
        if (block instanceof BambooStalkBlock || block instanceof BambooSaplingBlock) return 1;
        if (block instanceof KelpBlock || block instanceof KelpPlantBlock) return 2;
        if (block instanceof TwistingVinesBlock || block instanceof TwistingVinesPlantBlock) return 3;
        if (block instanceof SugarCaneBlock) return 4;
        if (block instanceof CactusBlock || block instanceof CactusFlowerBlock) return 5;
        if (block instanceof BigDripleafBlock || block instanceof BigDripleafStemBlock) return 6;
        return 0;
    }
    private static boolean aquatic(final BlockState state) {
        return state.getBlock() instanceof SeagrassBlock || state.getBlock() instanceof TallSeagrassBlock || column(state) == 2;
    }
    private static boolean isUpper(final BlockState state) {
        return state.hasProperty(DoublePlantBlock.HALF) && state.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.UPPER;
    }
    /**
     * Finds a plant's lowest block: the lower half of a double plant, then further down through
     * blocks of the same column group. Returns null if an upper half lacks a matching lower half.
     * Example: sugar cane at Y 64, 65 and 66, queried at 66, gives 64.
     */
    private static BlockPos root(final BlockState state, final BlockGetter level, final BlockPos pos) {
        BlockPos lower = pos;
        if (isUpper(state)) {
            lower = pos.below();
            final BlockState bottom = level.getBlockState(lower);
            if (!bottom.is(state.getBlock()) || !bottom.hasProperty(DoublePlantBlock.HALF) || isUpper(bottom)) return null;
        }
        final int column = column(state);
        while (column != 0 && lower.getY() > level.getMinY() && column(level.getBlockState(lower.below())) == column) lower = lower.below();
        return lower;
    }
    /**
     * Describes the block under a plant's root; null means no shift applies. Mixed slabs count
     * only on the Y axis and only through their top half, which gives offset 0.
     */
    private static Support support(final BlockGetter level, final BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ESMixedSlabBlock) {
            if (state.getValue(ESMixedSlabBlock.AXIS) != Direction.Axis.Y || !(level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed)) return null;
            state = mixed.top();
            return state.getBlock() instanceof SlabBlock ? new Support(state, 0) : null;
        }
        // Plants on bottom slabs sit half a block lower.
        if (state.getBlock() instanceof SlabBlock) return new Support(state, state.getValue(SlabBlock.TYPE) == SlabType.BOTTOM ? -0.5 : 0);
        // Only top-half stairs support, with no shift; bottom stairs and every other block give
        // null.
        if (state.getBlock() instanceof StairBlock && state.getValue(StairBlock.HALF) == Half.TOP) return new Support(state, 0);
        return null;
    }

    /** The full block a plant above the supporting slab or stair at pos counts as standing on, or null. */
    public static BlockState supportState(final BlockGetter level, final BlockPos pos) {
        final Support support = support(level, pos);
        if (support == null) return null;
        final BlockState state = support.state();
        // Lookup order: the rules' original block first, then a registered family whose slab or
        // stairs match, with shared properties copied onto its original block, then the slab made
        // double and dry, else the state itself.
        final BlockState original = ESBlockRules.originalState(state);
        if (original.getBlock() != state.getBlock()) return original;
        for (final ESBlockDefinitions.BlockFamily family : ESBlockDefinitions.families()) {
            if (family.slab() != null && family.slab().get() == state.getBlock() ||
                    family.stairs() != null && family.stairs().get() == state.getBlock()) return family.originalBlock().withPropertiesOf(state);
        }
        if (state.getBlock() instanceof SlabBlock) {
            final BlockState full = state.setValue(SlabBlock.TYPE, SlabType.DOUBLE);
            return full.hasProperty(BlockStateProperties.WATERLOGGED) ? full.setValue(BlockStateProperties.WATERLOGGED, false) : full;
        }
        return state;
    }

    /** The level a plant checks its survival against, or null if it cannot survive at pos. */
    public static LevelReader survivalLevel(final BlockState state, final LevelReader level, final BlockPos pos) {
        if (ESSlabAttachments.includes(state)) return ESSlabAttachments.survivalLevel(state, level, pos);
        if (!isPlant(state)) return level;
        // A negative offset means the cactus stands on a bottom slab. The four horizontal
        // neighbours of the cell below are then checked over their upper half, from 0.5 to 1.
        if (state.getBlock() instanceof CactusBlock && offset(state, level, pos) < 0) {
            for (final Direction direction : Direction.Plane.HORIZONTAL) {
                final BlockPos side = pos.below().relative(direction);
                // A lowered cactus also reaches into the block row below, so solid sides or lava there stop it.
                if (cactusSideBlocks(level, side, direction, 0.5, 1) || level.getFluidState(side).is(FluidTags.LAVA)) return null;
            }
        }
        // Water must fill the column from the root, including the lowered part inside a bottom slab.
        if (aquatic(state)) {
            final BlockPos root = root(state, level, pos);
            if (root == null) return null;
            // Example: kelp rooted at Y 64 above a bottom slab at 63 needs water from 63 up to
            // pos; without a valid root the plant cannot survive.
            for (BlockPos water = offset(state, level, pos) < 0 ? root.below() : root; water.getY() <= pos.getY(); water = water.above())
                if (!level.getFluidState(water).is(FluidTags.WATER)) return null;
        }
        final BlockPos below = pos.below();
        // When the cell below is a supporting slab or stair, survival is checked through an
        // ESPlantLevel that shows the matching full block there; otherwise the real level is
        // returned.
        final BlockState original = supportState(level, below);
        if (state.getBlock() instanceof CactusBlock && offset(state, level, pos) < 0)
            return new ESPlantLevel(level, below, original == null ? level.getBlockState(below) : original, pos.immutable());
        return original == null ? level : new ESPlantLevel(level, below, original);
    }

    /** Whether a solid collision box at pos touches the face toward direction between minY and maxY. */
    static boolean cactusSideBlocks(final BlockGetter level, final BlockPos pos, final Direction direction, final double minY, final double maxY) {
        final BlockState state = level.getBlockState(pos);
        // Non-solid blocks never block a cactus.
        if (!state.isSolid()) return false;
        for (final AABB box : state.getCollisionShape(level, pos).toAabbs()) {
            // Boxes wholly outside the band from minY to maxY are skipped; the 1.0E-6 tolerance
            // keeps a box that only touches an edge from counting.
            if (box.maxY <= minY + 1.0E-6 || box.minY >= maxY - 1.0E-6) continue;
            // direction points from the cactus toward pos, so the box must reach the face of pos
            // turned back toward the cactus; for EAST that is its west face, minX near 0. Vertical
            // directions never count.
            final boolean touches = switch (direction) {
                case EAST -> box.minX <= 1.0E-6;
                case WEST -> box.maxX >= 0.999999;
                case SOUTH -> box.minZ <= 1.0E-6;
                case NORTH -> box.maxZ >= 0.999999;
                default -> false;
            };
            if (touches) return true;
        }
        return false;
    }
    public static double offset(final BlockState state, final BlockGetter level, final BlockPos pos) {
        if (ESSlabAttachments.includes(state)) return ESSlabAttachments.offset(state, level, pos);
        // Hanging propagules are never shifted. Other plants take the shift of the support under
        // their root, so every block of a double plant or column moves with its base.
        if (!isPlant(state) || state.getBlock() instanceof MangrovePropaguleBlock && state.getValue(MangrovePropaguleBlock.HANGING)) return 0;
        final BlockPos root = root(state, level, pos);
        final Support support = root == null ? null : support(level, root.below());
        return support == null ? 0 : support.offset();
    }
    public static VoxelShape shape(final BlockState state, final BlockGetter level, final BlockPos pos, final Supplier<VoxelShape> original) {
        // On EmptyBlockGetter there is no real neighbourhood to inspect, so the original shape is
        // returned.
        if (SHAPING.get() || level == EmptyBlockGetter.INSTANCE) return original.get();
        final double offset = offset(state, level, pos);
        final Vec3 shift = ESInnerSlabAttachments.offset(state, level, pos);
        final boolean multiface = ESSlabAttachments.multiface(state);
        // Rails with custom slab connections get their selection shape rebuilt around the original one.
        final boolean rail = state.getBlock() instanceof BaseRailBlock && ESSlabConnections.customRail(level, pos);
        // With no vertical offset, no inner shift, no custom rail and no multiface rebuild, the
        // original shape is returned untouched.
        if (offset == 0 && shift.equals(Vec3.ZERO) && !rail && !multiface) return original.get();
        // Set before original.get() and the rebuild helpers run, so shape calls that reenter
        // through them get unshifted shapes; remove resets the flag to false even when an
        // exception is thrown.
        SHAPING.set(true);
        try {
            VoxelShape shape = original.get();
            if (multiface) shape = ESSlabAttachments.multifaceShape(state, level, pos, shape);
            if (rail) shape = ESSlabConnections.selection(level, pos, shape);
            // The X and Z of the inner-attachment shift are combined with the vertical slab
            // offset.
            return shape.move(shift.x, offset, shift.z);
        }
        finally { SHAPING.remove(); }
    }

    /** Also hits shifted shapes of the neighbours of every cell along the ray, keeping the nearest hit. */
    public static BlockHitResult clip(final BlockGetter level, final ClipContext context, final BlockHitResult original) {
        // One-element array so the lambda can replace the best hit found so far.
        final BlockHitResult[] nearest = {original};
        // Walks the cells from the ray start to the original hit. A shifted shape can stick out of
        // its own cell, so the six neighbours of each cell are tested too.
        BlockGetter.traverseBlocks(context.getFrom(), original.getLocation(), context, (ray, cell) -> {
            for (final BlockPos pos : List.of(cell.above(), cell.below(), cell.north(), cell.south(), cell.east(), cell.west())) {
                final BlockState state = level.getBlockState(pos);
                // Only neighbours with some inner, vertical or face offset are clipped again.
                if (ESInnerSlabAttachments.offset(state, level, pos).equals(Vec3.ZERO) && offset(state, level, pos) == 0
                        && ESSlabAttachments.faceOffset(state, level, pos, Direction.DOWN) == 0
                        && ESSlabAttachments.faceOffset(state, level, pos, Direction.UP) == 0) continue;
                final BlockHitResult hit = ray.getBlockShape(state, level, pos).clip(ray.getFrom(), ray.getTo(), pos);
                // A hit replaces the best one only when it is strictly closer to the ray start,
                // compared by squared distance.
                if (hit != null && ray.getFrom().distanceToSqr(hit.getLocation()) < ray.getFrom().distanceToSqr(nearest[0].getLocation()))
                    nearest[0] = hit;
            }
            // Returning null keeps the traversal going through every cell; the fallback also
            // yields null, leaving nearest as the result.
            return null;
        }, ray -> null);
        return nearest[0];
    }

    public static void refresh(final Level level, final BlockPos changed) {
        ESSlabAttachments.refresh(level, changed);
        // Marks the plants above the changed block for re-rendering, moving up until the first
        // non-plant or the top of the build height.
        for (BlockPos pos = changed.above(); level.isInsideBuildHeight(pos); pos = pos.above()) {
            final BlockState state = level.getBlockState(pos);
            if (!isPlant(state)) return;
            level.setBlocksDirty(pos, state, state);
        }
    }

    /**
     * Called when a mixed slab changes: the client re-renders the plants above it, the server sends shape updates to
     * plants directly above and below.
     */
    public static void mixedChanged(final Level level, final BlockPos pos) {
        if (level.isClientSide()) refresh(level, pos);
        else for (final Direction direction : Direction.Plane.VERTICAL) {
            final BlockPos neighbor = pos.relative(direction);
            // The plant gets a shape update from the mixed slab's current state, with UPDATE_ALL
            // flags and an update limit of 512.
            if (isPlant(level.getBlockState(neighbor)))
                level.neighborShapeChanged(direction.getOpposite(), neighbor, pos, level.getBlockState(pos), Block.UPDATE_ALL, 512);
        }
    }
}
