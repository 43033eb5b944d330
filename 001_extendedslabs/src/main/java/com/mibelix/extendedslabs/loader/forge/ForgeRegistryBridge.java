package com.mibelix.extendedslabs.loader.forge;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.platform.ModRegistry;
import com.mibelix.extendedslabs.platform.PlatformRegistry;

import net.minecraft.resources.Identifier;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Registers the platform registries' entries through Forge's RegisterEvent.
 */
public final class ForgeRegistryBridge {
    private ForgeRegistryBridge() {}

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, ForgeRegistryBridge::onRegister);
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
