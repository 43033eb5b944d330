/** Stand-in for Minecraft's PacketUtils: only what extendedslabs calls. */
package net.minecraft.network.protocol;

import net.minecraft.server.level.ServerLevel;

public final class PacketUtils {
    private PacketUtils() {}

    /** The stand-in runs everything on one thread, so the packet is always handled in place. */
    public static <T> void ensureRunningOnSameThread(Packet<T> packet, T listener, ServerLevel level) {}
}
