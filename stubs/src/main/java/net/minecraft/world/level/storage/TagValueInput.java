/** Stand-in for Minecraft's TagValueInput: a ValueInput over a CompoundTag (no problem reporter). */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class TagValueInput implements ValueInput {
    private final CompoundTag input;

    private TagValueInput(CompoundTag input) { this.input = input; }

    /** The registries are not needed by the stand-in's codecs. */
    public static ValueInput create(HolderLookup.Provider registries, CompoundTag tag) { return new TagValueInput(tag); }

    @Override public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = input.get(key);
        return tag == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, tag).result();
    }

    @Override public int getIntOr(String key, int defaultValue) { return input.getIntOr(key, defaultValue); }
}
