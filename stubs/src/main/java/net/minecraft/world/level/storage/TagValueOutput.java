/** Stand-in for Minecraft's TagValueOutput: a ValueOutput that fills a CompoundTag (no problem reporter). */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag output = new CompoundTag();

    private TagValueOutput() {}

    /** The registries are not needed by the stand-in's codecs. */
    public static TagValueOutput createWithContext(HolderLookup.Provider registries) { return new TagValueOutput(); }

    @Override public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(tag -> output.put(key, tag));
    }

    @Override public void putInt(String key, int value) { output.putInt(key, value); }

    public CompoundTag buildResult() { return output; }
}
