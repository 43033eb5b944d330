/*
 * Makes blocks that ESBlockRules has rules for, and whose original block is sand, red sand or
 * gravel, fall like that original block. schedule queues a block tick. tick then decides whether
 * the block is unsupported and turns it into one or two falling entities through spawn. While each
 * entity is created, spawn parks the state to leave behind in a thread-local, and removal hands
 * that state out. On landing, mergeLanding and merge try to combine the entity with a matching
 * slab already in the cell, and landing adjusts the placed state. drop gives the item count for a
 * broken double slab.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;

public final class ESFallingBlocks {
    /**
     * Holds the spawn in progress on this thread; it is null whenever no spawn is running.
     */
    private static final ThreadLocal<Removal> REMOVAL = new ThreadLocal<>();
    /**
     * level is matched by identity in removal; pos is stored immutable because it outlives the
     * call.
     */
    private record Removal(Level level, BlockPos pos, BlockState remaining) {}
    private ESFallingBlocks() {}

    /**
     * True only when ESBlockRules has rules for the state and the original state's block is sand,
     * red sand or gravel.
     */
    public static boolean applies(final BlockState state) {
        if (!ESBlockRules.hasRules(state)) return false;
        final Block source = ESBlockRules.originalState(state).getBlock();
        return source == Blocks.SAND || source == Blocks.RED_SAND || source == Blocks.GRAVEL;
    }
    /**
     * Also true for a mixed slab whose block entity holds at least one falling half; the block
     * entity is looked up only for mixed slab blocks.
     */
    public static boolean applies(final BlockGetter level, final BlockPos pos, final BlockState state) {
        return applies(state) || state.getBlock() instanceof ESMixedSlabBlock &&
                level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed && (applies(mixed.bottom()) || applies(mixed.top()));
    }
    /**
     * Clients never schedule, and nothing is queued for blocks that cannot fall; the 2 is the tick
     * delay passed to scheduleTick.
     */
    public static void schedule(final Level level, final BlockPos pos) {
        if (level.isClientSide()) return;
        final BlockState state = level.getBlockState(pos);
        if (applies(level, pos, state)) level.scheduleTick(pos, state.getBlock(), 2);
    }
    /**
     * Only a SlabBlock in its top or bottom form counts; a double slab is not single.
     */
    private static boolean singleSlab(final BlockState state) { return state.getBlock() instanceof SlabBlock && state.getValue(SlabBlock.TYPE) != SlabType.DOUBLE; }
    /**
     * A falling single bottom slab; tick uses it as the non-support test for a slab stacked above,
     * and merge uses it as the target an incoming slab lands on.
     */
    private static boolean bottomSlab(final BlockState state) {
        return applies(state) && singleSlab(state) && state.getValue(SlabBlock.TYPE) == SlabType.BOTTOM;
    }
    /**
     * Returns true when falling entities were spawned or a top slab was lowered in place. Example:
     * a sand top slab resting on stone is supported, so it is set to a bottom slab in the same
     * cell and the result of setBlockAndUpdate is returned.
     */
    public static boolean tick(final ServerLevel level, final BlockPos pos, final BlockState state) {
        if (!applies(level, pos, state) || pos.getY() < level.getMinY()) return false;
        final BlockState below = level.getBlockState(pos.below());
        // Horizontal means the halves are stacked vertically: a plain slab, or a mixed slab on the
        // Y axis; a mixed slab on another axis has its halves side by side.
        final boolean horizontal = state.getBlock() instanceof SlabBlock ||
                state.getBlock() instanceof ESMixedSlabBlock && state.getValue(ESMixedSlabBlock.AXIS) == Direction.Axis.Y;
        // A stacked slab also falls onto a falling bottom slab below it.
        final boolean unsupported = FallingBlock.isFree(below) || horizontal && bottomSlab(below);
        if (!unsupported) {
            // A supported top slab settles down to the bottom half.
            if (applies(state) && singleSlab(state) && state.getValue(SlabBlock.TYPE) == SlabType.TOP)
                return level.setBlockAndUpdate(pos, state.setValue(SlabBlock.TYPE, SlabType.BOTTOM));
            return false;
        }
        // Example: a Y-axis mixed slab with a sand bottom and a stone top spawns only the sand,
        // leaving the stone in the cell; with a stone bottom and a sand top nothing falls, because
        // topFalls needs bottomFalls.
        if (state.getBlock() instanceof ESMixedSlabBlock && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
            final BlockState bottom = mixed.bottom(), top = mixed.top();
            final boolean bottomFalls = applies(bottom), topFalls = applies(top) && (!horizontal || bottomFalls);
            if (!bottomFalls && !topFalls) return false;
            // A stacked top half only falls with its bottom half; side-by-side halves fall independently.
            if (bottomFalls) spawn(level, pos, bottom, top, 0);
            // Order matters: the bottom spawns first and leaves the top in the cell, then the top
            // spawns and leaves air, or leaves a non-falling bottom. A stacked top half starts
            // half a block higher.
            if (topFalls) spawn(level, pos, top, bottomFalls ? Blocks.AIR.defaultBlockState() : bottom, horizontal ? 0.5 : 0);
            return true;
        }
        if (!applies(state)) return false;
        // The fluid of a waterlogged block is what stays behind, so water remains in the cell.
        final BlockState fluid = state.getFluidState().createLegacyBlock();
        // A double slab splits in two: a bottom entity that leaves a top slab behind, then a top
        // entity half a block up that leaves the fluid.
        if (state.getBlock() instanceof SlabBlock && state.getValue(SlabBlock.TYPE) == SlabType.DOUBLE) {
            spawn(level, pos, state.setValue(SlabBlock.TYPE, SlabType.BOTTOM), state.setValue(SlabBlock.TYPE, SlabType.TOP), 0);
            spawn(level, pos, state.setValue(SlabBlock.TYPE, SlabType.TOP), fluid, 0.5);
        } else spawn(level, pos, state, fluid, singleSlab(state) && state.getValue(SlabBlock.TYPE) == SlabType.TOP ? 0.5 : 0);
        return true;
    }
    /**
     * offset raises the spawned entity. Single slabs always fall in their bottom form, so a
     * falling top slab keeps its height only through the 0.5 offset.
     */
    private static void spawn(final ServerLevel level, final BlockPos pos, final BlockState state, final BlockState remaining, final double offset) {
        // The previous entry is saved and restored in finally. Nested spawns on this thread
        // therefore see their own remaining state, and the thread-local is cleared even if fall
        // throws.
        final Removal previous = REMOVAL.get();
        REMOVAL.set(new Removal(level, pos.immutable(), remaining));
        try {
            final FallingBlockEntity entity = FallingBlockEntity.fall(level, pos, singleSlab(state) ? ESMixedSlabs.normalize(state, SlabType.BOTTOM) : state);
            entity.setPos(entity.getX(), entity.getY() + offset, entity.getZ());
            resize(entity);
        } finally {
            if (previous == null) REMOVAL.remove();
            else REMOVAL.set(previous);
        }
    }
    /**
     * Cuts the box of a falling single slab to 0.49 high so it matches a half block; all other
     * falling entities keep their box.
     */
    public static void resize(final FallingBlockEntity entity) {
        final BlockState state = entity.getBlockState();
        if (!applies(state) || !singleSlab(state)) return;
        final AABB box = entity.getBoundingBox();
        entity.setBoundingBox(new AABB(box.minX, box.minY, box.minZ, box.maxX, box.minY + 0.49, box.maxZ));
    }
    /**
     * Gives the state to leave where a block turns into a falling entity: the parked remaining
     * state while a spawn runs at this exact level and pos, otherwise the caller's replacement.
     */
    public static BlockState removal(final Level level, final BlockPos pos, final BlockState replacement) {
        final Removal removal = REMOVAL.get();
        return removal != null && removal.level() == level && removal.pos().equals(pos) ? removal.remaining() : replacement;
    }

    public static boolean mergeLanding(final FallingBlockEntity entity) {
        // Only server-side, grounded entities that carry a falling rule block try to merge; true
        // means the entity merged and was discarded.
        if (!(entity.level() instanceof ServerLevel level) || !entity.onGround() || !applies(entity.getBlockState())) return false;
        // The tiny upward nudge moves a Y lying within 1e-6 below a whole number into the cell
        // above, so floating-point error does not select the cell below.
        final BlockPos pos = BlockPos.containing(entity.getX(), entity.getY() + 0.000001, entity.getZ());
        if (!merge(level, pos, entity.getBlockState())) return false;
        entity.discard();
        return true;
    }

    public static boolean merge(final ServerLevel level, final BlockPos pos, final BlockState incoming) {
        final BlockState existing = level.getBlockState(pos);
        // Mixed slabs carry a block entity, so they are never merge targets; at most two single
        // slabs combine.
        if (!applies(incoming) || !applies(existing) || existing.hasBlockEntity() || incoming.hasBlockEntity()) return false;
        final ESMixedSlabs.SlabPair pair;
        if (bottomSlab(existing) && singleSlab(incoming)) {
            // Two halves of the same block become a plain double slab, unwaterlogged because the
            // cell is now full.
            if (existing.getBlock() == incoming.getBlock())
                return level.setBlockAndUpdate(pos, existing.setValue(SlabBlock.TYPE, SlabType.DOUBLE).setValue(SlabBlock.WATERLOGGED, false));
            // The slab already in place stays the bottom half.
            pair = new ESMixedSlabs.SlabPair(ESMixedSlabs.normalize(existing, SlabType.BOTTOM), ESMixedSlabs.normalize(incoming, SlabType.TOP));
        } else {
            // Only two opposing single vertical slabs merge.
            if (!ESMixedSlabs.isSingleStraightVertical(existing) || !ESMixedSlabs.isSingleStraightVertical(incoming) ||
                    existing.getValue(ESPVerticalSlabBlock.FACING) != incoming.getValue(ESPVerticalSlabBlock.FACING).getOpposite()) return false;
            if (existing.getBlock() == incoming.getBlock())
                return level.setBlockAndUpdate(pos, existing.setValue(ESPVerticalSlabBlock.DOUBLE, true).setValue(ESPVerticalSlabBlock.WATERLOGGED, false));
            // The slab facing the negative direction becomes the bottom half.
            final boolean negative = existing.getValue(ESPVerticalSlabBlock.FACING).getAxisDirection() == Direction.AxisDirection.NEGATIVE;
            pair = new ESMixedSlabs.SlabPair(ESMixedSlabs.normalize(negative ? existing : incoming, SlabType.BOTTOM),
                    ESMixedSlabs.normalize(negative ? incoming : existing, SlabType.TOP));
        }
        // If the new state does not get a mixed block entity, the cell is restored to the existing
        // slab and the merge reports failure.
        if (!level.setBlockAndUpdate(pos, ESMixedSlabs.state(pair))) return false;
        if (level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
            mixed.setSlabs(pair);
            return true;
        }
        level.setBlockAndUpdate(pos, existing);
        return false;
    }
    /**
     * Example: a sand top slab lands as a bottom slab, and a face-attached block is forced onto
     * the floor; the result is then reshaped against its neighbours at pos.
     */
    public static BlockState landing(final Level level, final BlockPos pos, BlockState state) {
        if (!applies(state)) return state;
        if (singleSlab(state)) state = state.setValue(SlabBlock.TYPE, SlabType.BOTTOM);
        if (state.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACE))
            state = state.setValue(FaceAttachedHorizontalDirectionalBlock.FACE, AttachFace.FLOOR);
        return Block.updateFromNeighbourShapes(state, level, pos);
    }
    /**
     * Example: a double horizontal or vertical slab drops two of its block item; every other state
     * drops one.
     */
    public static ItemStack drop(final BlockState state) {
        final boolean doubled = state.hasProperty(SlabBlock.TYPE) && state.getValue(SlabBlock.TYPE) == SlabType.DOUBLE ||
                state.hasProperty(ESPVerticalSlabBlock.DOUBLE) && state.getValue(ESPVerticalSlabBlock.DOUBLE);
        return new ItemStack(state.getBlock(), doubled ? 2 : 1);
    }
}
