package com.mibelix.extendedslabs.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * Creates the mod's registries. Every registry created here is kept, so a loader bridge can
 * register all of them into the loader's registries.
 */
public final class PlatformRegistry {
    private static final List<ModRegistry<?>> REGISTRIES = new ArrayList<>();

    private PlatformRegistry() {}

    public static <T> ModRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        ModRegistry<T> registry = new ModRegistry<>(key);
        REGISTRIES.add(registry);
        return registry;
    }

    /** Every registry created so far, in creation order. */
    public static List<ModRegistry<?>> registries() { return Collections.unmodifiableList(REGISTRIES); }
}
