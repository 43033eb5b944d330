/** Stand-in for Minecraft's RegistryOps: only what extendedslabs calls. */
package net.minecraft.resources;

import com.mojang.serialization.DelegatingOps;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;

/** Ops that also carry the registries a codec may look elements up in. */
public final class RegistryOps<T> extends DelegatingOps<T> {
    private final HolderLookup.Provider lookupProvider;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        super(delegate);
        this.lookupProvider = lookupProvider;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        return new RegistryOps<>(delegate, lookupProvider);
    }

    public HolderLookup.Provider lookupProvider() { return lookupProvider; }
}
