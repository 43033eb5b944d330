package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Resolves which copied material of a hybrid block an entity is standing on, so that
 * movement uses that material rather than the host block.
 */
public final class ESMixedMovement {

    /**
     * Entity bound by withEntity on this thread. predicateState reads it because its own
     * parameters carry no entity.
     */
    private static final ThreadLocal<Entity> ENTITY = new ThreadLocal<>();

    private ESMixedMovement() {}

    /**
     * Binds the entity only while the supplier runs, then restores the outer binding so nested
     * calls unwind correctly. The entry is removed rather than left set when there was no outer
     * binding.
     */
    public static <T> T withEntity(Entity entity, Supplier<T> supplier) {
        Entity previous = ENTITY.get();
        ENTITY.set(entity);
        try {
            return supplier.get();
        } finally {
            if (previous == null) ENTITY.remove(); else ENTITY.set(previous);
        }
    }

    /**
     * Returns the material under the entity currently bound by {@link #withEntity}, or the
     * given state when no entity of this level is bound.
     */
    public static BlockState predicateState(LevelReader level, BlockPos pos, BlockState state) {
        Entity entity = ENTITY.get();
        // An entity bound from a different level is ignored, and the state passes through
        // unchanged.
        return entity != null && entity.level() == level ? material(entity, pos, state) : state;
    }

    /**
     * Picks the block the entity is standing on: its own cell first, then the block below its
     * feet, as long as it is a hybrid or copied block whose surface touches the entity's feet.
     */
    public static BlockPos movementPos(Entity entity, BlockPos original) {
        BlockPos cell = entity.blockPosition();
        BlockState state = entity.level().getBlockState(cell);
        // The entity's feet must lie within 1.0E-5 of the block's contact surface to count as
        // standing on it.
        if (entity.onGround()
                && ((state.getBlock() instanceof ESMixedSlabBlock || ESBlockRules.hasRules(state)))
                && distance(entity, cell, state) <= 1.0E-5) {
            return cell;
        }

        cell = entity.getOnPos();
        state = entity.level().getBlockState(cell);
        return entity.onGround()
                && ((state.getBlock() instanceof ESMixedSlabBlock || ESBlockRules.hasRules(state)))
                && distance(entity, cell, state) <= 1.0E-5 ? cell : original;
    }

    public static BlockState material(Entity entity, BlockPos cell, BlockState registered) {
        if (!(registered.getBlock() instanceof ESMixedSlabBlock)
                || !(entity.level().getBlockEntity(cell) instanceof ESMixedSlabBlockEntity mixed)) return registered;

        Direction.Axis axis = registered.getValue(ESMixedSlabBlock.AXIS);
        // Position along the hybrid's AXIS inside the cell. For example, on axis Y an entity at y
        // 10.7 in cell y 10 gives 0.7, so the top half is preferred.
        double local = axis.choose(
                entity.getX() - cell.getX(),
                entity.getY() - cell.getY(),
                entity.getZ() - cell.getZ());
        boolean positive = local >= 0.5;
        BlockState preferred = positive ? mixed.top() : mixed.bottom();
        BlockState other = preferred == mixed.top() ? mixed.bottom() : mixed.top();

        // The other half wins only when its surface is closer by more than 1.0E-7, so a tie keeps
        // the preferred half.
        return distance(entity, cell, other) + 1.0E-7 < distance(entity, cell, preferred) ? other : preferred;
    }

    private static double distance(Entity entity, BlockPos cell, BlockState state) {
        AABB feet = entity.getBoundingBox().move(-cell.getX(), -cell.getY(), -cell.getZ());
        // Pressure plates and floor buttons are measured from the bottom of their outline shape;
        // everything else from the top of its collision boxes.
        boolean floorContact = state.getBlock() instanceof PressurePlateBlock
                || (state.getBlock() instanceof ButtonBlock
                    && state.getValue(ButtonBlock.FACE) == AttachFace.FLOOR);
        VoxelShape shape = floorContact
                ? state.getShape(entity.level(), cell)
                : ESSoulSandBlocks.collision(state, () -> state.getCollisionShape(entity.level(), cell));
        double best = Double.POSITIVE_INFINITY;
        for (AABB box : shape.toAabbs()) {
            boolean covers = box.maxX > feet.minX && box.minX < feet.maxX
                    && box.maxZ > feet.minZ && box.minZ < feet.maxZ;
            // Only boxes that overlap the feet horizontally count. If none overlap, the result
            // stays infinite and fails every tolerance check. For example, a collision top at 1.0
            // in cell y 64 with feet at y 65.0 gives a distance of 0.
            if (covers) best = Math.min(best, Math.abs(cell.getY() + (floorContact ? box.minY : box.maxY) - entity.getY()));
        }
        return best;
    }
}
