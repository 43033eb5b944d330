/*
 * Moves blocks that stand on or hang from a slab by half a block so they sit flush with the slab's
 * real surface. `includes` decides which states qualify. `supportDirection`, `anchor` and
 * `sameColumn` find the supporting block, walking through chains, vines, moss and speleothem
 * columns. `offset` turns that support's slab type into -0.5, +0.5 or 0. The same shift drives
 * multiface shapes, anchor recovery for positioned attachments, survival checks, render refreshes
 * and entity contact with pressure plates, buttons, tripwire and detector rails. A thread-local
 * flag set by `placing` is read by `placementSupport`, so slab support is only reported inside
 * that call on the same thread.
 */
package com.mibelix.extendedslabs.util;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.BaseTorchBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.CopperGolemStatueBlock;
import net.minecraft.world.level.block.DecoratedPotBlock;
import net.minecraft.world.level.block.DetectorRailBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.DragonEggBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.GlowLichenBlock;
import net.minecraft.world.level.block.HangingMossBlock;
import net.minecraft.world.level.block.HangingRootsBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.SculkVeinBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SpeleothemBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TripWireBlock;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.WallSkullBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.WeepingVinesBlock;
import net.minecraft.world.level.block.WeepingVinesPlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ESSlabAttachments {
    /**
     * Per-thread flag that is true only while `placing` is running, so placement on one thread
     * never changes what `placementSupport` reports on another.
     */
    private static final ThreadLocal<Boolean> PLACING = ThreadLocal.withInitial(() -> false);

    private ESSlabAttachments() {}

    /**
     * Multiface and inner-slab attachments return true here but are filtered out again in
     * `offset`, which leaves their shifts to `faceOffset` and `ESInnerSlabAttachments`.
     */
    public static boolean includes(BlockState state) {
        Block block = state.getBlock();

        if (block instanceof BaseFireBlock)
            return true;

        // Bells qualify only when attached to the floor or ceiling; wall-attached bells return
        // false.
        if (block instanceof BellBlock)
            return state.getValue(BellBlock.ATTACHMENT) == BellAttachType.FLOOR
                || state.getValue(BellBlock.ATTACHMENT) == BellAttachType.CEILING;

        if (multiface(state)
        || ESInnerSlabAttachments.includes(state))
            return true;

        if (block instanceof FaceAttachedHorizontalDirectionalBlock)
            return state.getValue(FaceAttachedHorizontalDirectionalBlock.FACE) != AttachFace.WALL;

        // Wall-mounted variants are excluded before the floor/ceiling list below
        if (block instanceof WallTorchBlock
        || block instanceof RedstoneWallTorchBlock
        || block instanceof WallBannerBlock
        || block instanceof WallSignBlock
        || block instanceof WallHangingSignBlock
        || block instanceof WallSkullBlock)
            return false;

        // Because `&&` binds tighter than `||`, the vertical-axis test applies only to
        // `ChainBlock`: a horizontal chain returns false, while every other listed type returns
        // true whatever its state.
        return block instanceof CakeBlock
            || block instanceof CandleCakeBlock
            || block instanceof RedstoneWireBlock
            || block instanceof BaseTorchBlock
            || block instanceof DiodeBlock
            || block instanceof BasePressurePlateBlock
            || block instanceof TripWireBlock
            || block instanceof BaseRailBlock
            || block instanceof LanternBlock
            || block instanceof FlowerPotBlock
            || block instanceof DecoratedPotBlock
            || block instanceof DragonEggBlock
            || block instanceof CopperGolemStatueBlock
            || block instanceof BannerBlock
            || block instanceof CandleBlock
            || block instanceof AbstractBedBlock
            || block instanceof StandingSignBlock
            || block instanceof CeilingHangingSignBlock
            || block instanceof SkullBlock
            || block instanceof SpeleothemBlock
            || block instanceof HangingRootsBlock
            || block instanceof HangingMossBlock
            || block instanceof WeepingVinesBlock
            || block instanceof WeepingVinesPlantBlock
            || block instanceof ChainBlock
                && state.getValue(ChainBlock.AXIS) == Direction.Axis.Y;
    }

    public static boolean multiface(BlockState state) {
        return state.getBlock() instanceof GlowLichenBlock
            || state.getBlock() instanceof SculkVeinBlock;
    }

    /**
     * Non-zero only for glow lichen or sculk vein with a DOWN or UP face present, judged from the
     * neighbour on that face. A DOWN face above a bottom slab gives -0.5, an UP face below a top
     * slab gives +0.5, and side faces always give 0.
     */
    public static double faceOffset(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
        if (multiface(state)
        && face.getAxis() == Direction.Axis.Y
        && MultifaceBlock.hasFace(state, face))
            return offset(level.getBlockState(pos.relative(face)), face);

        return 0;
    }

    /**
     * Returns the given shape untouched when it is empty or neither vertical face is shifted.
     * Otherwise it rebuilds the shape from one 1/16-thick plate per present face, each moved by
     * its own `faceOffset`. Example: a DOWN plate spanning y 0 to 1/16 over a bottom slab becomes
     * -0.5 to -7/16, while side plates stay in place.
     */
    public static VoxelShape multifaceShape(BlockState state, BlockGetter level, BlockPos pos, VoxelShape original) {
        if (original.isEmpty()
        || faceOffset(state, level, pos, Direction.DOWN) == 0
        && faceOffset(state, level, pos, Direction.UP) == 0)
            return original;

        VoxelShape result = Shapes.empty();

        for (Direction face : Direction.values())
            if (MultifaceBlock.hasFace(state, face)) {
                // The switch covers all six directions, so it needs no default branch.
                VoxelShape shape = switch (face) {
                    case DOWN -> Shapes.box(0, 0, 0, 1, 1 / 16d, 1);
                    case UP -> Shapes.box(0, 15 / 16d, 0, 1, 1, 1);
                    case NORTH -> Shapes.box(0, 0, 0, 1, 1, 1 / 16d);
                    case SOUTH -> Shapes.box(0, 0, 15 / 16d, 1, 1, 1);
                    case WEST -> Shapes.box(0, 0, 0, 1 / 16d, 1, 1);
                    case EAST -> Shapes.box(15 / 16d, 0, 0, 1, 1, 1);
                };

                result = Shapes.or(result, shape.move(0, faceOffset(state, level, pos, face), 0));
            }

        return result;
    }

    /**
     * Recovers the cell that an attachment at exactly (x, y, z) belongs to, or null when facing is
     * null or nothing matches. It tries the containing cell, then one step back and one step
     * forward along facing, because the shift can move the point into a neighbouring cell. The
     * support is always the block behind the candidate. Vertical facings use the slab's ±0.5,
     * while horizontal facings ask `ESInnerSlabAttachments.frameOffset`.
     */
    public static BlockPos frameAnchor(BlockGetter level, double x, double y, double z, Direction facing) {
        if (facing == null)
            return null;

        BlockPos cell = BlockPos.containing(x, y, z);

        for (int step : new int[] { 0, -1, 1 }) {
            BlockPos anchor = cell.relative(facing, step);
            var support = level.getBlockState(anchor.relative(facing.getOpposite()));
            Vec3 shift = facing.getAxis() == Direction.Axis.Y
                ? new Vec3(0, offset(support, facing.getOpposite()), 0)
                : ESInnerSlabAttachments.frameOffset(support, facing);

            // Unshifted candidates are skipped, so null also means no slab-shifted anchor fits.
            if (shift.equals(Vec3.ZERO)) continue;

            // The expected point is the cell centre moved 0.46875 back toward the support, plus
            // the shift. Example: facing UP on a bottom slab in cell Y-1 gives Y+0.5-0.46875-0.5 =
            // Y-0.46875, which lies in cell Y-1. That point is found by step 1, which yields
            // anchor Y. The 1.0E-6 squared tolerance means a distance under 0.001.
            Vec3 expected = Vec3.atCenterOf(anchor).relative(facing, -0.46875).add(shift);

            if (expected.distanceToSqr(new Vec3(x, y, z)) < 1.0E-6)
                return anchor;
        }

        return null;
    }

    public static boolean slab(BlockState state) {
        return state.getBlock() instanceof SlabBlock;
    }

    /**
     * Runs the action with PLACING set and restores it in `finally`, even if the action throws.
     * Nested calls keep the outer true, and the outermost call uses `remove()` so no value stays
     * on the thread.
     */
    public static <T> T placing(Supplier<T> action) {
        boolean previous = PLACING.get();

        PLACING.set(true);

        try {
            return action.get();
        } finally {
            if (previous)
                PLACING.set(true);
            else
                PLACING.remove();
        }
    }

    /**
     * True only inside `placing`, for UP or DOWN, when the state is a slab.
     */
    public static boolean placementSupport(BlockState state, Direction direction) {
        return PLACING.get()
            && direction.getAxis() == Direction.Axis.Y
            && slab(state);
    }

    /**
     * UP means the support is above the block, DOWN means below. A speleothem uses the side
     * opposite its tip, so a tip pointing DOWN gives UP. Everything not matched, chains included,
     * falls back to DOWN.
     */
    private static Direction supportDirection(BlockState state) {
        if (state.getBlock() instanceof BellBlock)
            return state.getValue(BellBlock.ATTACHMENT) == BellAttachType.CEILING
                ? Direction.UP
                : Direction.DOWN;

        if (state.getBlock() instanceof FaceAttachedHorizontalDirectionalBlock)
            return state.getValue(FaceAttachedHorizontalDirectionalBlock.FACE) == AttachFace.CEILING
                ? Direction.UP
                : Direction.DOWN;

        if (state.getBlock() instanceof SpeleothemBlock)
            return state.getValue(SpeleothemBlock.TIP_DIRECTION).getOpposite();

        // Precedence groups the HANGING test with `LanternBlock` only, so a standing lantern gives
        // DOWN.
        return state.getBlock() instanceof LanternBlock
                && state.getValue(LanternBlock.HANGING)
            || state.getBlock() instanceof CeilingHangingSignBlock
            || state.getBlock() instanceof HangingRootsBlock
            || state.getBlock() instanceof HangingMossBlock
            || state.getBlock() instanceof WeepingVinesBlock
            || state.getBlock() instanceof WeepingVinesPlantBlock
            ? Direction.UP
            : Direction.DOWN;
    }

    /**
     * Tells `anchor` whether `next` continues the column of `first` and should be walked past.
     * Chains join any vertical chain, a speleothem joins the same block with the same tip
     * direction, and the two weeping vine blocks join each other. Every other type returns false,
     * so the walk stops at the adjacent block.
     */
    private static boolean sameColumn(BlockState first, BlockState next) {
        if (first.getBlock() instanceof ChainBlock)
            return next.getBlock() instanceof ChainBlock
                && next.getValue(ChainBlock.AXIS) == Direction.Axis.Y;
        if (first.getBlock() instanceof SpeleothemBlock)
            return next.is(first.getBlock())
                && next.getValue(SpeleothemBlock.TIP_DIRECTION) == first.getValue(SpeleothemBlock.TIP_DIRECTION);
        if (first.getBlock() instanceof WeepingVinesBlock
        || first.getBlock() instanceof WeepingVinesPlantBlock)
            return next.getBlock() instanceof WeepingVinesBlock
                || next.getBlock() instanceof WeepingVinesPlantBlock;
        if (first.getBlock() instanceof HangingMossBlock)
            return next.getBlock() instanceof HangingMossBlock;

        return false;
    }

    /**
     * Starts one block away in `direction` and returns the first position that is not part of the
     * column. A hanging lantern or ceiling hanging sign walking UP also passes through vertical
     * chains. Example: a lantern under two vertical chains under a top slab returns the slab's
     * position. The loop ends at the build range, so a column reaching the edge can return a
     * position just outside it.
     */
    private static BlockPos anchor(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        BlockPos cursor = pos.relative(direction);

        while (cursor.getY() >= level.getMinY()
            && cursor.getY() < level.getMinY() + level.getHeight()) {
            var next = level.getBlockState(cursor);

            if (sameColumn(state, next))
                cursor = cursor.relative(direction);
            else if (direction == Direction.UP
                && (state.getBlock() instanceof LanternBlock
                    || state.getBlock() instanceof CeilingHangingSignBlock)
                && next.getBlock() instanceof ChainBlock
                && next.getValue(ChainBlock.AXIS) == Direction.Axis.Y)
                cursor = cursor.relative(direction);
            else
                break;
        }

        return cursor;
    }

    /**
     * Returns -0.5, +0.5 or 0 for a single-offset attachment at `pos`. Multiface and inner-slab
     * attachments always return 0 here.
     */
    public static double offset(BlockState state, BlockGetter level, BlockPos pos) {
        if (!includes(state)
        || multiface(state)
        || ESInnerSlabAttachments.includes(state))
            return 0;

        // A bed head is resolved to its foot cell behind it, so both halves read the same support
        // and shift together.
        if (state.getBlock() instanceof AbstractBedBlock
        && state.getValue(AbstractBedBlock.PART) == BedPart.HEAD)
            pos = pos.relative(state.getValue(AbstractBedBlock.FACING).getOpposite());

        Direction direction = supportDirection(state);
        BlockPos supportPos = anchor(state, level, pos, direction);
        BlockState support = level.getBlockState(supportPos);

        if (slab(support))
            return offset(support, direction);

        // A chain's primary direction is DOWN. Only when no slab is found below does it look
        // upward, letting a chain follow a top slab above it.
        if (state.getBlock() instanceof ChainBlock) {
            support = level.getBlockState(anchor(state, level, pos, Direction.UP));

            return slab(support)
                ? offset(support, Direction.UP)
                : 0;
        }

        return 0;
    }

    /**
     * Only a bottom slab reached going DOWN (-0.5) or a top slab reached going UP (+0.5) shifts
     * anything. Double slabs, non-slabs and mismatches such as a top slab below all give 0.
     */
    public static double offset(BlockState slab, Direction direction) {
        if (!slab(slab)) return 0;

        SlabType type = slab.getValue(SlabBlock.TYPE);

        return direction == Direction.DOWN && type == SlabType.BOTTOM ? -0.5
            : direction == Direction.UP && type == SlabType.TOP ? 0.5
            : 0;
    }

    /**
     * Gives survival checks a level in which a supporting slab is handed to `ESPlantLevel` as a
     * double, non-waterlogged copy at its position. Redstone wire always gets the real level, and
     * inner-slab attachments delegate.
     */
    public static LevelReader survivalLevel(BlockState state, LevelReader level, BlockPos pos) {
        if (state.getBlock() instanceof RedstoneWireBlock)
            return level;

        if (ESInnerSlabAttachments.includes(state))
            return ESInnerSlabAttachments.survivalLevel(state, level, pos);

        if (multiface(state)) {
            LevelReader view = level;

            // Each vertical face with a slab neighbour wraps the previous view, so a block with
            // both faces on slabs gets two nested views.
            for (Direction face : Direction.Plane.VERTICAL) {
                if (!MultifaceBlock.hasFace(state, face))
                    continue;

                BlockPos supportPos = pos.relative(face);
                BlockState support = level.getBlockState(supportPos);

                if (slab(support)) {
                    BlockState full = support
                        .setValue(SlabBlock.TYPE, SlabType.DOUBLE)
                        .setValue(BlockStateProperties.WATERLOGGED, false);

                    view = new ESPlantLevel(view, supportPos, full);
                }
            }

            return view;
        }

        Direction direction = supportDirection(state);
        BlockPos supportPos = anchor(state, level, pos, direction);
        BlockState support = level.getBlockState(supportPos);

        if (!slab(support))
            return level;

        BlockState full = support.setValue(SlabBlock.TYPE, SlabType.DOUBLE);

        // The property is checked before clearing waterlogging, because `setValue` on a missing
        // property is rejected.
        if (full.hasProperty(BlockStateProperties.WATERLOGGED))
            full = full.setValue(BlockStateProperties.WATERLOGGED, false);

        return new ESPlantLevel(level, supportPos, full);
    }

    /**
     * A change can alter the shift of blocks reached through a column, so this walks up and down
     * from `changed`. It marks each contiguous included block for redraw, with the same state
     * passed as old and new. Each walk stops at the first non-included block or the build limit.
     */
    public static void refresh(Level level, BlockPos changed) {
        for (Direction direction : Direction.Plane.VERTICAL) {
            BlockPos pos = changed.relative(direction);

            while (level.isInsideBuildHeight(pos)) {
                var state = level.getBlockState(pos);

                if (!includes(state)) break;

                level.setBlocksDirty(pos, state, state);
                pos = pos.relative(direction);
            }
        }
    }

    /**
     * Only arrows are handled. The scan widens the box by one block horizontally and reaches only
     * buttons with a non-zero inner-slab offset. A button fires `entityInside` when its shape
     * bounds at `pos` intersect the arrow's box.
     */
    private static void touchInnerButtons(Entity entity, AABB box) {
        if (!(entity instanceof AbstractArrow))
            return;

        for (BlockPos pos : BlockPos.betweenClosed(Mth.floor(box.minX) - 1, Mth.floor(box.minY), Mth.floor(box.minZ) - 1, Mth.floor(box.maxX) + 1, Mth.floor(box.maxY), Mth.floor(box.maxZ) + 1)) {
            BlockState state = entity.level().getBlockState(pos);

            if (!(state.getBlock() instanceof ButtonBlock)
            || ESInnerSlabAttachments.offset(state, entity.level(), pos).equals(Vec3.ZERO))
                continue;

            if (state.getShape(entity.level(), pos).bounds().move(pos).intersects(box))
                state.entityInside(entity.level(), pos, entity, InsideBlockEffectApplier.NOOP, true);
        }
    }

    /**
     * Runs only server-side for live entities with physics enabled. It checks the layer one below
     * the box's lowest cell and one above its highest, because a shifted plate, button, tripwire
     * or detector rail there can reach into the box.
     */
    public static void touch(Entity entity) {
        if (entity.level().isClientSide() || entity.noPhysics || !entity.isAlive())
            return;

        AABB box = entity.getBoundingBox();

        touchInnerButtons(entity, box);

        for (int y : new int[] { Mth.floor(box.minY) - 1, Mth.floor(box.maxY) + 1 })
            for (BlockPos pos : BlockPos.betweenClosed(Mth.floor(box.minX), y, Mth.floor(box.minZ), Mth.floor(box.maxX), y, Mth.floor(box.maxZ))) {
                BlockState state = entity.level().getBlockState(pos);
                Block block = state.getBlock();

                if (!(block instanceof BasePressurePlateBlock)
                && !(block instanceof ButtonBlock)
                && !(block instanceof TripWireBlock)
                && !(block instanceof DetectorRailBlock))
                    continue;

                double offset = offset(state, entity.level(), pos);

                // Unshifted blocks are skipped here.
                if (offset == 0)
                    continue;

                // A pressure plate uses a fixed inset box 0.25 tall moved by the offset. For
                // example, offset -0.5 at Y detects y from Y-0.5 to Y-0.25. Other types use their
                // shape bounds grown by 1/8 up and down.
                AABB detection = block instanceof BasePressurePlateBlock
                    ? new AABB(1 / 16d, 0, 1 / 16d, 15 / 16d, 0.25, 15 / 16d).move(pos).move(0, offset, 0)
                    : state.getShape(entity.level(), pos).bounds().move(pos).inflate(0, 1 / 8d, 0);

                if (detection.intersects(box))
                    state.entityInside(entity.level(), pos, entity, InsideBlockEffectApplier.NOOP, true);
            }
    }
}
