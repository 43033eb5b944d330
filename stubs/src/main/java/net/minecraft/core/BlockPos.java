/** Stand-in for Minecraft's BlockPos: only what extendedslabs calls. */
package net.minecraft.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos above() { return relative(Direction.UP); }
    public BlockPos below() { return relative(Direction.DOWN); }
    public BlockPos north() { return relative(Direction.NORTH); }
    public BlockPos south() { return relative(Direction.SOUTH); }
    public BlockPos west() { return relative(Direction.WEST); }
    public BlockPos east() { return relative(Direction.EAST); }

    public BlockPos relative(Direction direction) {
        return new BlockPos(getX() + direction.getStepX(), getY() + direction.getStepY(), getZ() + direction.getStepZ());
    }

    public BlockPos relative(Direction direction, int distance) {
        return distance == 0 ? this : new BlockPos(getX() + direction.getStepX() * distance,
                getY() + direction.getStepY() * distance, getZ() + direction.getStepZ() * distance);
    }

    public BlockPos immutable() { return this; }

    /** Every position of the box, x fastest, then y, then z; each one a fresh immutable position. */
    public static Iterable<BlockPos> betweenClosed(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        final int sizeX = maxX - minX + 1;
        final int sizeY = maxY - minY + 1;
        final long total = (long) sizeX * sizeY * (maxZ - minZ + 1);
        // Each step returns a new BlockPos, so callers may keep the positions they get;
        // Minecraft's betweenClosed instead moves one MutableBlockPos cursor on each step, which
        // must be copied with immutable() before it is stored.
        return () -> new Iterator<>() {
            private long index;

            @Override public boolean hasNext() { return sizeX > 0 && sizeY > 0 && index < total; }

            @Override public BlockPos next() {
                if (!hasNext()) throw new NoSuchElementException();
                long i = index++;
                int x = (int) (i % sizeX);
                int y = (int) (i / sizeX % sizeY);
                int z = (int) (i / sizeX / sizeY);
                return new BlockPos(minX + x, minY + y, minZ + z);
            }
        };
    }

    /** The box of half sizes (xSize, ySize, zSize) around the center, nearest (Manhattan) first. */
    public static Iterable<BlockPos> withinManhattan(BlockPos center, int xSize, int ySize, int zSize) {
        // This stub builds and sorts the whole box at once into an immutable list of fresh
        // positions, with ties in betweenClosed order; Minecraft's version walks lazily and yields
        // one reused MutableBlockPos cursor.
        List<BlockPos> positions = new ArrayList<>();
        for (BlockPos pos : betweenClosed(center.getX() - xSize, center.getY() - ySize, center.getZ() - zSize,
                center.getX() + xSize, center.getY() + ySize, center.getZ() + zSize)) {
            positions.add(pos);
        }
        positions.sort(Comparator.comparingInt(pos -> pos.distManhattan(center)));
        return List.copyOf(positions);
    }

    /**
     * Visits positions breadth first from start, each at most once. SKIP drops a position, STOP ends
     * the walk; an accepted position counts and, below maxDepth, offers its neighbours. Returns the
     * count of accepted positions, at most maxCount.
     */
    public static int breadthFirstTraversal(BlockPos start, int maxDepth, int maxCount,
            BiConsumer<BlockPos, Consumer<BlockPos>> neighbours, Function<BlockPos, TraversalNodeStatus> visitor) {
        record Node(BlockPos pos, int depth) {}
        ArrayDeque<Node> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        queue.add(new Node(start.immutable(), 0));
        int count = 0;
        while (!queue.isEmpty()) {
            Node node = queue.poll();
            if (!visited.add(node.pos())) continue;
            TraversalNodeStatus status = visitor.apply(node.pos());
            if (status == TraversalNodeStatus.SKIP) continue;
            if (status == TraversalNodeStatus.STOP) break;
            if (++count >= maxCount) return count;
            if (node.depth() < maxDepth) {
                neighbours.accept(node.pos(), next -> queue.add(new Node(next.immutable(), node.depth() + 1)));
            }
        }
        return count;
    }

    public enum TraversalNodeStatus { ACCEPT, SKIP, STOP }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        public MutableBlockPos move(Direction direction) {
            return set(getX() + direction.getStepX(), getY() + direction.getStepY(), getZ() + direction.getStepZ());
        }

        @Override public BlockPos offset(int dx, int dy, int dz) {
            return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
        }

        @Override public BlockPos relative(Direction direction, int distance) {
            return new BlockPos(getX() + direction.getStepX() * distance,
                    getY() + direction.getStepY() * distance, getZ() + direction.getStepZ() * distance);
        }

        @Override public BlockPos immutable() {
            return new BlockPos(getX(), getY(), getZ());
        }
    }
}
