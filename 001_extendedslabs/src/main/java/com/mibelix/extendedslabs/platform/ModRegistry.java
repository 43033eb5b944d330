package com.mibelix.extendedslabs.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * The mod's entries for one registry of the game, by path id. Nothing is created here: a loader
 * bridge registers each entry under extendedslabs:<id> when the loader asks for that registry.
 */
public final class ModRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Entry<T>> entries = new ArrayList<>();

    ModRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public <I extends T> RegistrySupplier<I> register(String id, Supplier<I> factory) {
        RegistrySupplier<I> supplier = new RegistrySupplier<>(factory);
        entries.add(new Entry<>(id, supplier));
        return supplier;
    }

    /** The entries in registration order. */
    public List<Entry<T>> entries() { return Collections.unmodifiableList(entries); }

    public static final class Entry<T> {
        private final String id;
        private final RegistrySupplier<? extends T> supplier;

        private Entry(String id, RegistrySupplier<? extends T> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        public String id() { return id; }

        public T get() { return supplier.get(); }
    }
}
