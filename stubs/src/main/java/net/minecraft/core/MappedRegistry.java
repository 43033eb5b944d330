/** Stand-in for Minecraft's MappedRegistry: only what extendedslabs calls. */
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // Only a repeated id is refused here; Minecraft's MappedRegistry also throws when the same
        // value is added twice or the registry is frozen, while this stub lets the later key take
        // over the value's reverse mapping.
        if (byId.containsKey(entryKey.identifier()))
            throw new IllegalStateException("Duplicate registration " + entryKey);
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byId.put(entryKey.identifier(), holder);
        byValue.put(value, holder);
        return holder;
    }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    public Set<Identifier> keySet() { return byId.keySet(); }

    @Override
    public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }

    @Override
    public Iterator<T> iterator() { return stream().iterator(); }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) { return Optional.ofNullable(byId.get(entryKey.identifier())); }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() { return byId.values().stream(); }
}
