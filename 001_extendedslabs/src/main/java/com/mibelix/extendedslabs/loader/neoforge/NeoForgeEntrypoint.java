/*
 * Starts the mod under NeoForge: runs the shared setup, then hooks registration and data
 * generation onto the mod event bus.
 */
package com.mibelix.extendedslabs.loader.neoforge;

import com.mibelix.extendedslabs.ExtendedSlabs;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * NeoForge entrypoint for ExtendedSlabs.
 */
@Mod(ExtendedSlabs.MOD_ID)
public class NeoForgeEntrypoint {
    public NeoForgeEntrypoint(IEventBus modEventBus) {
        // Fills the platform registries first, so their entries exist when RegisterEvent reaches
        // the bridge.
        ExtendedSlabs.init();
        NeoForgeRegistryBridge.register(modEventBus);
        modEventBus.addListener(GatherDataEvent.class, NeoForgeDataEvents::gatherData);
        ExtendedSlabs.LOGGER.info("NeoForge platform loaded");
    }
}
