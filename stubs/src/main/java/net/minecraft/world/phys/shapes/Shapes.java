/** Stand-in for Minecraft's Shapes: only what extendedslabs calls; exact boolean operations on boxes. */
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final double EPSILON = 1.0E-7;
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0.0, 0.0, 0.0, 1.0, 1.0, 1.0)));

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (minX > maxX || minY > maxY || minZ > maxZ) {
            throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        }
        return create(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** One box; thinner than 1.0E-7 on any axis gives the empty shape. */
    public static VoxelShape create(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (maxX - minX < EPSILON || maxY - minY < EPSILON || maxZ - minZ < EPSILON) return EMPTY;
        if (minX == 0.0 && minY == 0.0 && minZ == 0.0 && maxX == 1.0 && maxY == 1.0 && maxZ == 1.0) return BLOCK;
        return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    public static VoxelShape create(AABB box) {
        return create(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape second) {
        return join(first, second, BooleanOp.OR);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        VoxelShape result = first;
        for (VoxelShape other : others) result = or(result, other);
        return result;
    }

    /** The space where op holds, computed cell by cell on the grid of both shapes' box coordinates. */
    public static VoxelShape join(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.apply(false, false)) throw new IllegalArgumentException("Cannot join the outside of two shapes");
        Grid grid = new Grid(first, second, op);
        List<AABB> boxes = grid.merge();
        if (boxes.isEmpty()) return EMPTY;
        if (boxes.size() == 1) return create(boxes.getFirst());
        return new VoxelShape(boxes);
    }

    public static boolean joinIsNotEmpty(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.apply(false, false)) throw new IllegalArgumentException("Cannot join the outside of two shapes");
        Grid grid = new Grid(first, second, op);
        for (boolean cell : grid.cells) if (cell) return true;
        return false;
    }

    /** True when the two face shapes together cover the whole face. */
    public static boolean faceShapeOccludes(VoxelShape first, VoxelShape second) {
        if (first == BLOCK || second == BLOCK) return true;
        if (first.isEmpty() && second.isEmpty()) return false;
        return !joinIsNotEmpty(BLOCK, or(first, second), BooleanOp.ONLY_FIRST);
    }

    /** Cells between neighbouring distinct coordinates; each cell holds op(in first, in second). */
    private static final class Grid {
        private final double[][] coords = new double[3][];
        private final boolean[] cells;
        private final int sizeX;
        private final int sizeY;
        private final int sizeZ;

        Grid(VoxelShape first, VoxelShape second, BooleanOp op) {
            for (int axis = 0; axis < 3; axis++) coords[axis] = coordinates(axis, first, second);
            sizeX = Math.max(0, coords[0].length - 1);
            sizeY = Math.max(0, coords[1].length - 1);
            sizeZ = Math.max(0, coords[2].length - 1);
            boolean[] inFirst = paint(first);
            boolean[] inSecond = paint(second);
            cells = new boolean[inFirst.length];
            for (int i = 0; i < cells.length; i++) cells[i] = op.apply(inFirst[i], inSecond[i]);
        }

        private static double[] coordinates(int axis, VoxelShape first, VoxelShape second) {
            List<Double> values = new ArrayList<>();
            for (VoxelShape shape : List.of(first, second)) {
                for (AABB box : shape.toAabbs()) {
                    values.add(axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ);
                    values.add(axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ);
                }
            }
            double[] sorted = values.stream().mapToDouble(Double::doubleValue).sorted().toArray();
            // Values closer than EPSILON count as one coordinate, so float noise makes no sliver cells.
            int count = 0;
            for (double value : sorted) {
                if (count == 0 || value - sorted[count - 1] >= EPSILON) sorted[count++] = value;
            }
            return Arrays.copyOf(sorted, count);
        }

        private int index(int axis, double value) {
            double[] c = coords[axis];
            int i = Arrays.binarySearch(c, value);
            if (i >= 0) return i;
            int insertion = -i - 1;
            if (insertion == 0) return 0;
            if (insertion == c.length) return c.length - 1;
            return value - c[insertion - 1] <= c[insertion] - value ? insertion - 1 : insertion;
        }

        private int cell(int x, int y, int z) { return (x * sizeY + y) * sizeZ + z; }

        private boolean[] paint(VoxelShape shape) {
            boolean[] filled = new boolean[sizeX * sizeY * sizeZ];
            for (AABB box : shape.toAabbs()) {
                int x1 = index(0, box.maxX), y1 = index(1, box.maxY), z1 = index(2, box.maxZ);
                for (int x = index(0, box.minX); x < x1; x++) {
                    for (int y = index(1, box.minY); y < y1; y++) {
                        for (int z = index(2, box.minZ); z < z1; z++) filled[cell(x, y, z)] = true;
                    }
                }
            }
            return filled;
        }

        /** Greedy merge: a run along z, widened along y, then along x, while every cell is free and set. */
        List<AABB> merge() {
            List<AABB> boxes = new ArrayList<>();
            boolean[] used = new boolean[cells.length];
            for (int x = 0; x < sizeX; x++) {
                for (int y = 0; y < sizeY; y++) {
                    for (int z = 0; z < sizeZ; z++) {
                        if (!free(used, x, y, z)) continue;
                        int z1 = z + 1;
                        while (z1 < sizeZ && free(used, x, y, z1)) z1++;
                        int y1 = y + 1;
                        while (y1 < sizeY && freeRect(used, x, x + 1, y1, y1 + 1, z, z1)) y1++;
                        int x1 = x + 1;
                        while (x1 < sizeX && freeRect(used, x1, x1 + 1, y, y1, z, z1)) x1++;
                        for (int a = x; a < x1; a++) {
                            for (int b = y; b < y1; b++) {
                                for (int c = z; c < z1; c++) used[cell(a, b, c)] = true;
                            }
                        }
                        boxes.add(new AABB(coords[0][x], coords[1][y], coords[2][z], coords[0][x1], coords[1][y1], coords[2][z1]));
                    }
                }
            }
            return boxes;
        }

        private boolean free(boolean[] used, int x, int y, int z) {
            int i = cell(x, y, z);
            return cells[i] && !used[i];
        }

        private boolean freeRect(boolean[] used, int x0, int x1, int y0, int y1, int z0, int z1) {
            for (int x = x0; x < x1; x++) {
                for (int y = y0; y < y1; y++) {
                    for (int z = z0; z < z1; z++) if (!free(used, x, y, z)) return false;
                }
            }
            return true;
        }
    }
}
