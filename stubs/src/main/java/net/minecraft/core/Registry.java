/** Stand-in for Minecraft's Registry: only what extendedslabs calls. */
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T>, HolderLookup.RegistryLookup<T> {
    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    T getValue(Identifier id);

    default T getValue(ResourceKey<T> key) { return getValue(key.identifier()); }

    default Optional<T> getOptional(Identifier id) { return Optional.ofNullable(getValue(id)); }

    default boolean containsKey(Identifier id) { return getValue(id) != null; }

    Set<Identifier> keySet();

    Stream<T> stream();

    Holder<T> wrapAsHolder(T value);

    /** An element as its id, "ns:path". */
    default Codec<T> byNameCodec() {
        // Encoding a value that is not in the registry throws NullPointerException in this stub,
        // because getKey gives null; Minecraft's codec returns an error result for an unregistered
        // holder instead.
        return Codec.STRING.comapFlatMap(id -> {
            T value = getValue(Identifier.parse(id));
            return value == null ? DataResult.error(() -> "Unknown element " + id + " in " + key()) : DataResult.success(value);
        }, value -> getKey(value).toString());
    }

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        ((Registry) registry).register(ResourceKey.create((ResourceKey) registry.key(), id), value);
        return value;
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }
}
