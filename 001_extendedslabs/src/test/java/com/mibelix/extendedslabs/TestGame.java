package com.mibelix.extendedslabs;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.StandInHost;

/** Starts the mod once per test run through the stand-in NeoForge host, as the game does. */
public final class TestGame {
    private static StandInHost host;
    private static Map<ResourceKey<? extends Registry<?>>, Integer> counts;

    private TestGame() {}

    public static synchronized StandInHost start() {
        if (host == null) {
            host = new StandInHost();
            counts = host.register();
            host.client();
        }
        return host;
    }

    public static Map<ResourceKey<? extends Registry<?>>, Integer> counts() {
        start();
        return counts;
    }

    /** The registered block extendedslabs:<id>. */
    public static Block block(String id) {
        start();
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("extendedslabs", id));
        if (block == null) throw new IllegalArgumentException("No block extendedslabs:" + id);
        return block;
    }
}
