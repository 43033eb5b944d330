package com.mibelix.extendedslabs.loader.neoforge;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.platform.ModRegistry;
import com.mibelix.extendedslabs.platform.PlatformRegistry;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the platform registries' entries through NeoForge's RegisterEvent.
 */
public final class NeoForgeRegistryBridge {
    private NeoForgeRegistryBridge() {}

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(RegisterEvent.class, NeoForgeRegistryBridge::onRegister);
    }

    /**
     * The event fires once per game registry; only the mod registries with that key are
     * registered, each entry under extendedslabs:<id>, in the order it was added.
     */
    private static void onRegister(RegisterEvent event) {
        for (ModRegistry<?> registry : PlatformRegistry.registries()) {
            if (registry.key().equals(event.getRegistryKey())) registerAll(event, registry);
        }
    }

    private static <T> void registerAll(RegisterEvent event, ModRegistry<T> registry) {
        for (ModRegistry.Entry<T> entry : registry.entries()) {
            event.register(registry.key(), Identifier.fromNamespaceAndPath(ExtendedSlabs.MOD_ID, entry.id()), entry::get);
        }
    }
}
