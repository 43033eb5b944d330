/** Stand-in for Minecraft's Mth: only what extendedslabs calls. */
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** A position's render/random seed: a plain mix of its coordinates. */
    public static long getSeed(net.minecraft.core.Vec3i pos) {
        long seed = pos.getX() * 3129871L ^ pos.getZ() * 116129781L ^ pos.getY();
        seed = seed * seed * 42317861L + seed * 11L;
        return seed >> 16;
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
