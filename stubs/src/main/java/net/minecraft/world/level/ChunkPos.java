/** Stand-in for Minecraft's ChunkPos: only what extendedslabs calls. */
package net.minecraft.world.level;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    @Override public boolean equals(Object o) {
        return o instanceof ChunkPos other && other.x == x && other.z == z;
    }

    @Override public int hashCode() { return 31 * x + z; }

    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
