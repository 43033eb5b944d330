package com.mibelix.extendedslabs.platform;

import java.util.function.Supplier;

/**
 * A registered value. The factory runs once, on the first get(), which the loader bridge makes
 * when it registers the entry; later calls return the same instance.
 */
public final class RegistrySupplier<T> implements Supplier<T> {
    private Supplier<T> factory;
    private T value;

    RegistrySupplier(Supplier<T> factory) { this.factory = factory; }

    /** A value that exists already (a vanilla block), registered by no ModRegistry. */
    public static <T> RegistrySupplier<T> of(T value) { return new RegistrySupplier<>(() -> value); }

    @Override
    public T get() {
        if (factory != null) {
            value = factory.get();
            factory = null;
        }
        return value;
    }
}
