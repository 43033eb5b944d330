/** Stand-in for Minecraft's ValueOutput: only what extendedslabs calls. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    /** Stores the encoded value; a value that does not encode is left out. */
    <T> void store(String key, Codec<T> codec, T value);

    void putInt(String key, int value);
}
