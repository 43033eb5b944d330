/** Stand-in for Minecraft's VoxelShape: only what extendedslabs calls; a list of boxes. */
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    /** The boxes, each of positive volume; Shapes keeps them merged and apart from one another. */
    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() { return boxes.isEmpty(); }

    /**
     * Hands out the shape's own unmodifiable list, so adding to or removing from it throws, unlike
     * Minecraft, which builds a fresh modifiable list on each call.
     */
    public List<AABB> toAabbs() { return boxes; }

    public AABB bounds() {
        if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
        for (AABB box : boxes) {
            minX = Math.min(minX, box.minX);
            minY = Math.min(minY, box.minY);
            minZ = Math.min(minZ, box.minZ);
            maxX = Math.max(maxX, box.maxX);
            maxY = Math.max(maxY, box.maxY);
            maxZ = Math.max(maxZ, box.maxZ);
        }
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public VoxelShape move(double dx, double dy, double dz) {
        if (isEmpty()) return this;
        List<AABB> moved = new ArrayList<>(boxes.size());
        for (AABB box : boxes) moved.add(box.move(dx, dy, dz));
        return new VoxelShape(moved);
    }

    /** The same space in as few merged boxes as the greedy merge finds. */
    public VoxelShape optimize() {
        return isEmpty() ? this : Shapes.join(this, Shapes.empty(), BooleanOp.OR);
    }

    /**
     * The nearest entry of the segment from..to into this shape placed at pos, or null. A start that
     * lies inside the shape hits at once, facing back against the ray.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) return null;
        Vec3 delta = to.subtract(from);
        if (delta.dot(delta) < 1.0E-7) return null;
        Vec3 probe = from.add(delta.scale(0.001));
        for (AABB box : boxes) {
            if (box.move(pos).contains(probe.x, probe.y, probe.z)) {
                return new BlockHitResult(probe, nearest(delta).getOpposite(), pos, true);
            }
        }
        double best = 1.0;
        Direction side = null;
        double[] start = {from.x, from.y, from.z};
        double[] step = {delta.x, delta.y, delta.z};
        for (AABB local : boxes) {
            AABB box = local.move(pos);
            double[] min = {box.minX, box.minY, box.minZ};
            double[] max = {box.maxX, box.maxY, box.maxZ};
            for (Direction.Axis axis : Direction.Axis.values()) {
                int a = axis.ordinal();
                if (step[a] == 0.0) continue;
                boolean positive = step[a] > 0.0;
                double t = ((positive ? min[a] : max[a]) - start[a]) / step[a];
                if (!(t > 0.0 && t < best)) continue;
                boolean within = true;
                for (int o = 0; o < 3; o++) {
                    if (o == a) continue;
                    double c = start[o] + step[o] * t;
                    if (c < min[o] - 1.0E-7 || c > max[o] + 1.0E-7) within = false;
                }
                if (!within) continue;
                best = t;
                side = switch (axis) {
                    case X -> positive ? Direction.WEST : Direction.EAST;
                    case Y -> positive ? Direction.DOWN : Direction.UP;
                    case Z -> positive ? Direction.NORTH : Direction.SOUTH;
                };
            }
        }
        return side == null ? null : new BlockHitResult(from.add(delta.scale(best)), side, pos, false);
    }

    /**
     * The boxes that reach the given face of the unit cell, each stretched over the whole cell
     * along the face's axis (so two face shapes compare as flat outlines).
     */
    public VoxelShape getFaceShape(Direction direction) {
        if (isEmpty() || this == Shapes.block()) return this;
        int axis = direction.getAxis().ordinal();
        double probe = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 1.0 - 1.0E-7 : 1.0E-7;
        List<AABB> face = new ArrayList<>();
        for (AABB box : boxes) {
            double[] min = {box.minX, box.minY, box.minZ};
            double[] max = {box.maxX, box.maxY, box.maxZ};
            if (!(min[axis] < probe && max[axis] > probe)) continue;
            min[axis] = 0.0;
            max[axis] = 1.0;
            face.add(new AABB(min[0], min[1], min[2], max[0], max[1], max[2]));
        }
        return Shapes.join(new VoxelShape(face), Shapes.empty(), BooleanOp.OR);
    }

    private static Direction nearest(Vec3 delta) {
        Direction best = Direction.NORTH;
        double most = Double.NEGATIVE_INFINITY;
        for (Direction direction : Direction.values()) {
            double dot = delta.x * direction.getStepX() + delta.y * direction.getStepY() + delta.z * direction.getStepZ();
            if (dot > most) {
                most = dot;
                best = direction;
            }
        }
        return best;
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
