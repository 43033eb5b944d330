/*
 * Lets the game's own bonemeal, spreading and decay code for grass, nylium, mycelium and moss work
 * on mixed slabs by showing each such slab, on the current thread, as the material of one of its
 * halves. withView binds a level to the thread for the length of a call. While that level is bound
 * and RAW is false, view maps a mixed slab's real state to a half's material, and placement and
 * placeMixed turn ground blocks that are written back into slab-shaped states or per-half updates.
 * actual sets RAW so that the helpers here read real states and block entities instead of the
 * view.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;

public final class ESMaterialGrowth {
    // Level currently viewed through the material of its mixed slabs on this thread.
    private static final ThreadLocal<LevelReader> VIEW = new ThreadLocal<>();
    // Set while the real block states are read under an active view.
    private static final ThreadLocal<Boolean> RAW = ThreadLocal.withInitial(() -> false);

    private ESMaterialGrowth() {}

    /**
     * Calls nest: the previously bound level is restored afterwards, or the slot is cleared if
     * there was none. This also happens when action throws, so the thread never keeps a stale
     * view.
     */
    public static <T> T withView(LevelReader level, Supplier<T> action) {
        LevelReader previous = VIEW.get();
        VIEW.set(level);
        try {
            return action.get();
        } finally {
            if (previous == null) {
                VIEW.remove();
            } else {
                VIEW.set(previous);
            }
        }
    }

    /**
     * With no view bound, reads are already real, so action runs directly. Otherwise RAW is raised
     * for the call and then restored, so an inner actual does not clear the outer one's flag.
     */
    public static <T> T actual(Supplier<T> action) {
        if (VIEW.get() == null) {
            return action.get();
        }
        boolean previous = RAW.get();
        RAW.set(true);
        try {
            return action.get();
        } finally {
            RAW.set(previous);
        }
    }

    /**
     * Picks the half whose material stands for the whole slab. A non-mixed state stands for
     * itself, and a mixed slab without its block entity gives null. On the Y axis this is the top
     * half. For side-by-side halves, an uncovered dirt half wins, bottom before top. Otherwise a
     * grass or mycelium bottom wins, else the top.
     */
    private static BlockState surface(LevelReader level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof ESMixedSlabBlock)) {
            return state;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!(blockEntity instanceof ESMixedSlabBlockEntity mixed)) {
            return null;
        }
        BlockState bottom = mixed.bottom();
        BlockState top = mixed.top();
        if (state.getValue(ESMixedSlabBlock.AXIS) == Direction.Axis.Y) {
            return top;
        }
        if (ESBlockRules.originalState(bottom).is(Blocks.DIRT)
                && !ESBlockRules.covered(bottom, top, level, pos, 1)) {
            return bottom;
        }
        if (ESBlockRules.originalState(top).is(Blocks.DIRT)
                && !ESBlockRules.covered(top, bottom, level, pos, 1)) {
            return top;
        }
        return spreads(ESBlockRules.originalState(bottom)) ? bottom : top;
    }

    /**
     * Levels are compared by identity, so a view bound to one level never changes reads of
     * another, and every read made inside actual is excluded.
     */
    public static boolean isActive(LevelReader level) {
        return VIEW.get() == level && !RAW.get();
    }

    /**
     * The halves are read through actual so that these lookups are not redirected themselves.
     * Grass and nylium are shown only on shapes that plantSurface accepts; for any other shape the
     * real state comes back.
     */
    public static BlockState view(Level level, BlockPos pos, BlockState state) {
        if (!isActive(level)) {
            return state;
        }
        BlockState part = actual(() -> surface(level, pos, state));
        if (part == null) {
            return state;
        }
        BlockState material = ESMossGrowth.material(part);
        if ((material.is(Blocks.GRASS_BLOCK)
                || material.is(Blocks.CRIMSON_NYLIUM)
                || material.is(Blocks.WARPED_NYLIUM))
                && !plantSurface(part)) {
            return state;
        }
        return material;
    }

    /**
     * Any slab type qualifies, but a stair qualifies only in its upper half; && binds tighter than
     * ||, so the HALF check applies to stairs alone.
     */
    private static boolean plantSurface(BlockState state) {
        return state.getBlock() instanceof SlabBlock
                || state.getBlock() instanceof StairBlock
                        && state.getValue(StairBlock.HALF) == Half.TOP;
    }

    /**
     * Prefers a mossy half of a mixed slab, top before bottom, then the surface half. The half is
     * kept only if it has ESBlockRules and its original material is moss, or is grass or nylium on
     * a plantSurface shape. Null means the position is not a target.
     */
    private static BlockState target(LevelReader level, BlockPos pos, BlockState state) {
        BlockState part = actual(() -> {
            if (state.getBlock() instanceof ESMixedSlabBlock
                    && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
                if (ESMossGrowth.isMoss(ESMossGrowth.material(mixed.top()))) {
                    return mixed.top();
                }
                if (ESMossGrowth.isMoss(ESMossGrowth.material(mixed.bottom()))) {
                    return mixed.bottom();
                }
            }
            return surface(level, pos, state);
        });
        if (part == null || !ESBlockRules.hasRules(part)) {
            return null;
        }
        BlockState material = ESBlockRules.originalState(part);
        if (ESMossGrowth.isMoss(material)) {
            return part;
        }
        if (!material.is(Blocks.GRASS_BLOCK)
                && !material.is(Blocks.CRIMSON_NYLIUM)
                && !material.is(Blocks.WARPED_NYLIUM)) {
            return null;
        }
        return plantSurface(part) ? part : null;
    }

    /**
     * The material's own bonemeal check runs under the view, so the neighbour reads it makes see
     * mixed slabs as their materials.
     */
    public static boolean valid(LevelReader level, BlockPos pos, BlockState state,
            BonemealSource source) {
        BlockState part = target(level, pos, state);
        if (part == null) {
            return false;
        }
        BlockState material = ESBlockRules.originalState(part);
        return withView(level, () -> ((BonemealableBlock) material.getBlock())
                .isValidBonemealTarget(level, pos, material, source));
    }

    public static boolean success(Level level, RandomSource random, BlockPos pos,
            BlockState state, BonemealSource source) {
        BlockState part = target(level, pos, state);
        if (part == null) {
            return false;
        }
        BlockState material = ESBlockRules.originalState(part);
        return withView(level, () -> ((BonemealableBlock) material.getBlock())
                .isBonemealSuccess(level, random, pos, material, source));
    }

    /**
     * withView needs a result, so the supplier returns null.
     */
    public static void perform(ServerLevel level, RandomSource random, BlockPos pos,
            BlockState state, BonemealSource source) {
        BlockState part = target(level, pos, state);
        if (part == null) {
            return;
        }
        BlockState material = ESBlockRules.originalState(part);
        withView(level, () -> {
            ((BonemealableBlock) material.getBlock())
                    .performBonemeal(level, random, pos, material, source);
            return null;
        });
    }

    /**
     * The halves to tick are gathered through actual: only the top of a Y-axis mixed slab, both
     * side-by-side halves, or the plain state. For each uncovered grass or mycelium half,
     * placeMixed turns uncovered dirt halves into that material. Then the material's randomTick
     * runs. Example: with an uncovered grass half and an uncovered dirt half, the dirt half
     * becomes grass.
     */
    public static void randomTick(ServerLevel level, BlockPos pos) {
        BlockState[] parts = actual(() -> {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof ESMixedSlabBlock
                    && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
                return state.getValue(ESMixedSlabBlock.AXIS) == Direction.Axis.Y
                        ? new BlockState[] { mixed.top() }
                        : new BlockState[] { mixed.bottom(), mixed.top() };
            }
            return new BlockState[] { state };
        });
        for (BlockState part : parts) {
            if (!ESBlockRules.hasRules(part)) {
                continue;
            }
            BlockState material = ESBlockRules.originalState(part);
            if (spreads(material) && !actual(() -> ESBlockRules.covered(part, null, level, pos, 1))) {
                withView(level, () -> placeMixed(level, pos, material));
                material.randomTick(level, pos, level.getRandom());
            }
        }
    }

    /**
     * Returns a tri-state Boolean: null when there is no surface half with rules, otherwise
     * whether that half is uncovered, with the other mixed half passed to covered. The other half
     * is found by identity against the block entity's own states.
     */
    public static Boolean canGrow(LevelReader level, BlockPos pos) {
        return actual(() -> {
            BlockState state = level.getBlockState(pos);
            BlockState part = surface(level, pos, state);
            if (part == null || !ESBlockRules.hasRules(part)) {
                return null;
            }
            BlockState other = null;
            if (state.getBlock() instanceof ESMixedSlabBlock
                    && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
                other = part == mixed.bottom() ? mixed.top() : mixed.bottom();
            }
            return !ESBlockRules.covered(part, other, level, pos, 1);
        });
    }

    /**
     * Only these requested blocks are intercepted by placement and placeMixed; any other block
     * passes through.
     */
    private static boolean ground(BlockState state) {
        return state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK)
                || state.is(Blocks.MYCELIUM)
                || state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.PALE_MOSS_BLOCK);
    }

    /**
     * Under an active view, a requested ground block is swapped for ESBlockRules.replacement of
     * the real state at pos, giving the shaped form. Otherwise the request is returned as given.
     */
    public static BlockState placement(Level level, BlockPos pos, BlockState requested) {
        if (VIEW.get() != level || RAW.get() || !ground(requested)) {
            return requested;
        }
        return actual(() -> ESBlockRules.replacement(level.getBlockState(pos), requested));
    }

    /**
     * Returns null when the request does not apply, so the caller proceeds normally. Returns false
     * when nothing changes, and otherwise reports the write.
     */
    public static Boolean placeMixed(Level level, BlockPos pos, BlockState requested) {
        if (VIEW.get() != level || RAW.get() || !ground(requested)) {
            return null;
        }
        return actual(() -> {
            BlockState state = level.getBlockState(pos);
            if (!(state.getBlock() instanceof ESMixedSlabBlock)) {
                return null;
            }
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (!(blockEntity instanceof ESMixedSlabBlockEntity mixed)) {
                return null;
            }
            BlockState bottom = mixed.bottom();
            BlockState top = mixed.top();
            // On the Y axis the request always goes to the top half, and a failed replacement
            // gives false. Grass or mycelium also converts a dirt bottom when a replacement
            // exists.
            if (state.getValue(ESMixedSlabBlock.AXIS) == Direction.Axis.Y) {
                top = ESBlockRules.replacement(top, requested);
                if (top == null) {
                    return false;
                }
                if (spreads(requested) && ESBlockRules.originalState(bottom).is(Blocks.DIRT)) {
                    BlockState next = ESBlockRules.replacement(bottom, requested);
                    if (next != null) {
                        bottom = next;
                    }
                }
            } else if (spreads(requested)) {
                bottom = spreadPart(bottom, requested, level, pos);
                top = spreadPart(top, requested, level, pos);
            } else if (requested.is(Blocks.DIRT)) {
                bottom = decayPart(bottom, level, pos);
                top = decayPart(top, level, pos);
            } else {
                return false;
            }
            if (bottom == mixed.bottom() && top == mixed.top()) {
                return false;
            }
            // Halves that now form one double slab replace the mixed block with UPDATE_ALL;
            // otherwise only the stored pair changes.
            BlockState combined = combined(bottom, top);
            if (combined != null) {
                return level.setBlock(pos, combined, Block.UPDATE_ALL);
            }
            mixed.setSlabs(new ESMixedSlabs.SlabPair(bottom, top));
            return true;
        });
    }

    private static boolean spreads(BlockState state) {
        return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.MYCELIUM);
    }

    private static BlockState spreadPart(BlockState part, BlockState material,
            LevelReader level, BlockPos pos) {
        if (ESBlockRules.originalState(part).is(Blocks.DIRT)
                && !ESBlockRules.covered(part, null, level, pos, 1)) {
            BlockState next = ESBlockRules.replacement(part, material);
            return next == null ? part : next;
        }
        return part;
    }

    /**
     * The reverse of spreadPart: only a covered grass or mycelium half falls back to dirt.
     */
    private static BlockState decayPart(BlockState part, LevelReader level, BlockPos pos) {
        if (spreads(ESBlockRules.originalState(part))
                && ESBlockRules.covered(part, null, level, pos, 1)) {
            BlockState next = ESBlockRules.replacement(part, Blocks.DIRT.defaultBlockState());
            return next == null ? part : next;
        }
        return part;
    }

    /**
     * Halves merge only if they are one block and become the identical state once doubled, so any
     * other differing property keeps them apart. A vertical bottom takes the top's FACING first.
     * Example: bottom and top grass-form SlabBlock halves with equal other properties both double
     * to one state.
     */
    private static BlockState combined(BlockState bottom, BlockState top) {
        if (bottom.getBlock() != top.getBlock()) {
            return null;
        }
        if (bottom.getBlock() instanceof SlabBlock) {
            BlockState doubled = top.setValue(SlabBlock.TYPE, SlabType.DOUBLE);
            return bottom.setValue(SlabBlock.TYPE, SlabType.DOUBLE) == doubled ? doubled : null;
        }
        if (bottom.getBlock() instanceof ESPVerticalSlabBlock) {
            BlockState doubled = top.setValue(ESPVerticalSlabBlock.DOUBLE, true);
            BlockState other = bottom.setValue(ESPVerticalSlabBlock.DOUBLE, true)
                    .setValue(ESPVerticalSlabBlock.FACING, top.getValue(ESPVerticalSlabBlock.FACING));
            return other == doubled ? doubled : null;
        }
        return null;
    }
}
