/** Stand-in for Minecraft's ValueInput: only what extendedslabs calls. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    /** The decoded value, or empty when the key is missing or does not decode. */
    <T> Optional<T> read(String key, Codec<T> codec);

    int getIntOr(String key, int defaultValue);
}
