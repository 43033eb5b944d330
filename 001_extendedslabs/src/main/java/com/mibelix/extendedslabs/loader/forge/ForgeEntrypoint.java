/*
 * Forge constructs this class on load; it runs common initialization first, then hands the mod
 * event bus to ForgeRegistryBridge, and logs once both are done.
 */
package com.mibelix.extendedslabs.loader.forge;

import com.mibelix.extendedslabs.ExtendedSlabs;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Forge entrypoint for ExtendedSlabs.
 */
@Mod("extendedslabs")
public class ForgeEntrypoint {
    public ForgeEntrypoint(FMLJavaModLoadingContext context) {
        ExtendedSlabs.init();
        IEventBus modEventBus = context.getModEventBus();
        ForgeRegistryBridge.register(modEventBus);
        ExtendedSlabs.LOGGER.info("Forge platform loaded");
    }
}
