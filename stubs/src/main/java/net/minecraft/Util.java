/** Stand-in for Minecraft's Util: only what extendedslabs calls. */
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    /** The nanosecond clock; a test may replace it. */
    public static LongSupplier timeSource = System::nanoTime;

    private Util() {}

    public static long getMillis() { return timeSource.getAsLong() / 1_000_000L; }
}
