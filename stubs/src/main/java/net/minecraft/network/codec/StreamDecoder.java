/** Stand-in for Minecraft's StreamDecoder: only what the stand-in calls. */
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
