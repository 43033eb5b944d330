/** Stand-in for Minecraft's Packet: only what extendedslabs calls. */
package net.minecraft.network.protocol;

public interface Packet<T> {
}
