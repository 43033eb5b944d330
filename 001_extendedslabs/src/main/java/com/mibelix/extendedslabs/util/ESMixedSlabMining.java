/*
 * Tracks which half of a two-material hybrid slab a player is mining, so that crack overlays, the
 * destroyed material and the state left behind all follow the same half. When mining begins, start
 * records a per-player Target. On the server, mode reuses that Target while the hybrid at the
 * position still holds the same two materials; otherwise it falls back to where the player is
 * aiming at that moment. begin and end bracket one destruction with a thread-local context, and
 * replacement and slabs read that context so the other half is kept instead of clearing the block.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Keeps hybrid damage/particles/destruction aligned with the selected half. */
public final class ESMixedSlabMining {

    /**
     * Mode codes: BOTTOM and TOP each name one half along the hybrid's axis, and BOTH means the
     * whole block, chosen by sneaking or used when progress resets.
     */
    public static final int BOTTOM = 0;
    public static final int TOP = 1;
    public static final int BOTH = 2;

    /** The hybrid and mode each player chose when they started mining. */
    private static final Map<Player, Target> TARGETS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Per-thread destruction context; begin hands back the previous value and end puts it back, so
     * a nested destruction on the same thread does not overwrite the outer one.
     */
    private static final ThreadLocal<Destruction> DESTRUCTION = new ThreadLocal<>();

    private ESMixedSlabMining() {}

    /**
     * Casts the look ray against a full unit cube at pos, reaching one block past the interaction
     * range, and projects the hit point onto the hybrid's axis (Y when the state has no AXIS). For
     * example, a hit at local y 0.7 gives TOP, a hit at exactly 0.5 is also TOP, and a missed ray
     * counts as 0.0 and gives BOTTOM.
     */
    public static int aimedHalf(Player player, BlockPos pos) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(player.blockInteractionRange() + 1.0));
        BlockHitResult hit = Shapes.block().clip(eye, end, pos);
        BlockState state = player.level().getBlockState(pos);
        Direction.Axis axis = state.hasProperty(ESMixedSlabBlock.AXIS)
                ? state.getValue(ESMixedSlabBlock.AXIS) : Direction.Axis.Y;
        double local = hit == null ? 0.0 : axis.choose(
                hit.getLocation().x - pos.getX(), hit.getLocation().y - pos.getY(), hit.getLocation().z - pos.getZ());
        return local >= 0.5 ? TOP : BOTTOM;
    }

    /**
     * Any half other than TOP, BOTH included, yields the lower half, spanning 0 to 0.5 along the
     * axis.
     */
    public static VoxelShape halfShape(Direction.Axis axis, int half) {
        double min = half == TOP ? 0.5 : 0.0;
        double max = half == TOP ? 1.0 : 0.5;
        return switch (axis) {
            case X -> Shapes.box(min, 0, 0, max, 1, 1);
            case Y -> Shapes.box(0, min, 0, 1, max, 1);
            case Z -> Shapes.box(0, 0, min, 1, 1, max);
        };
    }

    public static int aimedMode(Player player, BlockPos pos) {
        return player.isShiftKeyDown() ? BOTH : aimedHalf(player, pos);
    }

    /**
     * Only server players reuse the stored choice, and only while the Target's position and both
     * material instances still match; client players and changed blocks recompute from the current
     * aim.
     */
    public static int mode(Player player, BlockPos pos) {
        Target target = TARGETS.get(player);
        if (player instanceof ServerPlayer && target != null && target.matches(player.level(), pos)) return target.mode();
        return aimedMode(player, pos);
    }

    /**
     * A non-hybrid position clears the earlier choice, so a stale Target can never match later.
     */
    public static void start(Player player, BlockPos pos) {
        if (player.level().getBlockEntity(pos) instanceof ESMixedSlabBlockEntity slab)
            TARGETS.put(player, new Target(pos.immutable(), slab.bottom(), slab.top(), aimedMode(player, pos)));
        else TARGETS.remove(player);
    }

    public static void stop(Player player) { TARGETS.remove(player); }

    /**
     * Returns the previous context for the caller to pass to end; a non-hybrid position clears the
     * context rather than leaving an outer one active.
     */
    public static Destruction begin(Player player, BlockPos pos) {
        Destruction old = DESTRUCTION.get();
        if (player.level().getBlockEntity(pos) instanceof ESMixedSlabBlockEntity slab)
            DESTRUCTION.set(new Destruction(player.level(), pos.immutable(), slab.bottom(), slab.top(), mode(player, pos)));
        else DESTRUCTION.remove();
        return old;
    }

    public static void end(Destruction old) {
        if (old == null) DESTRUCTION.remove(); else DESTRUCTION.set(old);
    }

    /**
     * Level and position must both match, so unrelated block writes made on the same thread pass
     * through untouched.
     */
    public static Destruction current(Level level, BlockPos pos) {
        Destruction d = DESTRUCTION.get();
        return d != null && d.level == level && d.pos.equals(pos) ? d : null;
    }

    /** Returns the state that survives one destruction step for the active half. */
    public static BlockState replacement(Level level, BlockPos pos, BlockState requested) {
        Destruction d = current(level, pos);
        // Intervenes only once per destruction, because removing is set to false below, and only
        // when the request is a removal (air or a fluid) at a position that still has a hybrid
        // entity.
        if (d == null || !d.removing || (!requested.isAir() && requested.getFluidState().isEmpty()) || !(level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity)) return requested;
        d.removing = false;
        // The client keeps the current state and waits for the server's result.
        if (level.isClientSide()) return level.getBlockState(pos);
        // A single-half mode leaves the opposite material behind; for example, mining BOTTOM
        // leaves d.top. BOTH lets the removal through.
        if (d.mode != BOTH) return d.mode == BOTTOM ? d.top : d.bottom;
        return requested;
    }

    /**
     * Stages outside 0 to 9 clear this entity's cracks on both halves. An in-range stage is
     * applied to the half from mode, and only when the id resolves to a player.
     */
    public static void progress(Level level, int entityId, BlockPos pos, int stage) {
        if (!(level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity slab)) return;
        Player player = level.getEntity(entityId) instanceof Player target ? target : null;
        if (stage < 0 || stage > 9) slab.setBreaking(entityId, BOTH, -1);
        else if (player != null) slab.setBreaking(entityId, mode(player, pos), stage);
    }

    /**
     * Snapshot of both materials, so a hybrid that is replaced or changed in place no longer
     * matches and the stored mode is dropped.
     */
    private record Target(BlockPos pos, BlockState bottom, BlockState top, int mode) {
        boolean matches(Level level, BlockPos other) {
            return pos.equals(other) && level.getBlockEntity(other) instanceof ESMixedSlabBlockEntity slab
                    && slab.bottom() == bottom && slab.top() == top;
        }
    }

    public static final class Destruction {
        public final Level level;
        public final BlockPos pos;
        public final BlockState bottom;
        public final BlockState top;
        public final int mode;
        public boolean removing = true;

        private Destruction(Level level, BlockPos pos, BlockState bottom, BlockState top, int mode) {
            this.level = level;
            this.pos = pos;
            this.bottom = bottom;
            this.top = top;
            this.mode = mode;
        }

        /**
         * The materials being destroyed: both for BOTH, otherwise only the chosen half.
         */
        public List<BlockState> slabs() {
            return mode == BOTH ? List.of(bottom, top) : List.of(mode == BOTTOM ? bottom : top);
        }
    }
}
