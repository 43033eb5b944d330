/** Stand-in for Minecraft's HolderLookup: only what extendedslabs calls. */
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Stream<Holder.Reference<T>> listElements();

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<T>> key();
    }

    interface Provider {
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry " + key));
        }

        /** Ops whose codecs can look elements up in these registries. */
        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) { return RegistryOps.create(ops, this); }

        /** Lookups over the given registries, found by their keys. */
        @SuppressWarnings("unchecked")
        static Provider create(Stream<? extends RegistryLookup<?>> lookups) {
            List<? extends RegistryLookup<?>> all = lookups.toList();
            return new Provider() {
                @Override
                public <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                    // Finds a lookup by key identity (==) and takes the first one if keys repeat;
                    // Minecraft builds a map from the stream, so it matches keys with equals and
                    // throws on duplicate keys.
                    return all.stream().filter(lookup -> lookup.key() == key).findFirst().map(lookup -> (RegistryLookup<T>) lookup);
                }
            };
        }
    }
}
