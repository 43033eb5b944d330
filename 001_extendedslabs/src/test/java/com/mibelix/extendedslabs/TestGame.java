package com.mibelix.extendedslabs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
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
    private static Path generated;

    private TestGame() {}

    public static synchronized StandInHost start() {
        if (host == null) {
            host = new StandInHost();
            counts = host.register();
            host.client();
        }
        return host;
    }

    /** The folder the data start wrote into, once per test run. */
    public static synchronized Path generated() {
        if (generated == null) {
            try {
                generated = Files.createTempDirectory("extendedslabs-data");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            start().data(generated);
        }
        return generated;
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
