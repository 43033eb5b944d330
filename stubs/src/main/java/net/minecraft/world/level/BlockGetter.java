/** Stand-in for Minecraft's BlockGetter: only what extendedslabs calls. */
package net.minecraft.world.level;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    /** The nearest block (and fluid, per the context) shape hit on the ray, or a miss at its end. */
    default BlockHitResult clip(ClipContext context) {
        return traverseBlocks(context.getFrom(), context.getTo(), context, (ray, pos) -> {
            BlockHitResult block = ray.getBlockShape(getBlockState(pos), this, pos).clip(ray.getFrom(), ray.getTo(), pos);
            BlockHitResult fluid = ray.getFluidShape(getFluidState(pos), this, pos).clip(ray.getFrom(), ray.getTo(), pos);
            if (block == null) return fluid;
            if (fluid == null) return block;
            return ray.getFrom().distanceToSqr(block.getLocation()) <= ray.getFrom().distanceToSqr(fluid.getLocation()) ? block : fluid;
        }, ray -> {
            Vec3 delta = ray.getFrom().subtract(ray.getTo());
            return BlockHitResult.miss(ray.getTo(), nearest(delta), BlockPos.containing(ray.getTo().x, ray.getTo().y, ray.getTo().z));
        });
    }

    private static Direction nearest(Vec3 delta) {
        double ax = Math.abs(delta.x), ay = Math.abs(delta.y), az = Math.abs(delta.z);
        if (ax >= ay && ax >= az) return delta.x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return delta.y >= 0 ? Direction.UP : Direction.DOWN;
        return delta.z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Visits each cell the segment from..to passes through, in order, until the visitor returns non-null. */
    static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> visitor, Function<C, T> onMiss) {
        if (from.equals(to)) return onMiss.apply(context);
        // Both ends are pushed a hair outward, so an end exactly on a cell edge still reaches that cell.
        double x0 = Mth.lerp(-1.0E-7, from.x, to.x), y0 = Mth.lerp(-1.0E-7, from.y, to.y), z0 = Mth.lerp(-1.0E-7, from.z, to.z);
        double x1 = Mth.lerp(-1.0E-7, to.x, from.x), y1 = Mth.lerp(-1.0E-7, to.y, from.y), z1 = Mth.lerp(-1.0E-7, to.z, from.z);
        int x = Mth.floor(x0), y = Mth.floor(y0), z = Mth.floor(z0);
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos(x, y, z);
        T result = visitor.apply(context, cell.immutable());
        if (result != null) return result;
        double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        // Ray length (as a fraction of the segment) per cell step on each axis, and to the first boundary.
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1.0 - (x0 - x) : x0 - x);
        double ty = tdy * (sy > 0 ? 1.0 - (y0 - y) : y0 - y);
        double tz = tdz * (sz > 0 ? 1.0 - (z0 - z) : z0 - z);
        while (tx <= 1.0 || ty <= 1.0 || tz <= 1.0) {
            if (tx < ty && tx < tz) { x += sx; tx += tdx; }
            else if (ty < tz) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
            result = visitor.apply(context, new BlockPos(x, y, z));
            if (result != null) return result;
        }
        return onMiss.apply(context);
    }
}
