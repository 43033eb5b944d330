/** Stand-in for Minecraft's Vec3: only what extendedslabs calls. */
package net.minecraft.world.phys;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3(Vec3i vector) {
        this(vector.getX(), vector.getY(), vector.getZ());
    }

    public static Vec3 atCenterOf(Vec3i pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    public static Vec3 atBottomCenterOf(Vec3i pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    public Vec3 add(Vec3 other) { return new Vec3(x + other.x, y + other.y, z + other.z); }
    public Vec3 subtract(Vec3 other) { return new Vec3(x - other.x, y - other.y, z - other.z); }
    public Vec3 scale(double factor) { return new Vec3(x * factor, y * factor, z * factor); }
    public Vec3 horizontal() { return new Vec3(x, 0.0, z); }

    public Vec3 relative(Direction direction, double distance) {
        return new Vec3(x + direction.getStepX() * distance, y + direction.getStepY() * distance,
                z + direction.getStepZ() * distance);
    }

    /** The unit vector; ZERO when the length is below 1.0E-5. */
    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-5 ? ZERO : new Vec3(x / length, y / length, z / length);
    }

    public double dot(Vec3 other) { return x * other.x + y * other.y + z * other.z; }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }
    public double horizontalDistance() { return Math.sqrt(x * x + z * z); }
    public double distanceTo(Vec3 other) { return Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Vec3 other) {
        double dx = other.x - x;
        double dy = other.y - y;
        double dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0
                && Double.compare(v.z, z) == 0;
    }

    @Override public int hashCode() {
        return 31 * (31 * Double.hashCode(x) + Double.hashCode(y)) + Double.hashCode(z);
    }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
