/*
 * Starts the mod once in a StandInHost and caches what that start returns, so tests in any order
 * share one registered game. start() registers content and keeps the per-registry counts, then
 * sets up the client; generated() runs the data start once into a temporary folder on that same
 * host, and counts() and block() call start() first so they never see an empty registry. quads()
 * and models() build plain box geometry and install it in the model manager, letting render tests
 * compare what a renderer is handed with what went in.
 */
package com.mibelix.extendedslabs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.StandInHost;
import org.joml.Vector3f;

/** Starts the mod once per test run through the stand-in NeoForge host, as the game does. */
public final class TestGame {
    /**
     * Null until the first start() call; the three fields below are filled lazily and never reset.
     */
    private static StandInHost host;
    private static Map<ResourceKey<? extends Registry<?>>, Integer> counts;
    private static Path generated;

    private TestGame() {}

    /**
     * Synchronized with generated(), so two tests starting together still create a single host and
     * register content only once.
     */
    public static synchronized StandInHost start() {
        if (host == null) {
            // register() runs before client(); its returned map of entries per registry is the
            // only copy kept, and a second call returns the same host without repeating either
            // step.
            host = new StandInHost();
            counts = host.register();
            host.client();
        }
        return host;
    }

    /** The folder the data start wrote into, once per test run. */
    public static synchronized Path generated() {
        // The folder is created first and the data start then writes into it through the host
        // start() returns, so data generation always follows registration.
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
        // Starting here fills counts even when no earlier test started the host.
        start();
        return counts;
    }

    /** The face quads of full-width boxes from ys[2i] to ys[2i + 1]. */
    public static List<BakedQuad> quads(String sprite, double... ys) {
        // One material is shared by every quad, its sprite spanning UV 0 to 1.
        var material = new BakedQuad.MaterialInfo(new TextureAtlasSprite(Identifier.parse(sprite), 0, 1, 0, 1), -1, 0);
        List<BakedQuad> quads = new ArrayList<>();
        for (int b = 0; b < ys.length; b += 2) for (Direction side : Direction.values()) {
            double[] min = {0, ys[b], 0}, max = {1, ys[b + 1], 1};
            // a is the face's own axis; corner coordinates are set along a, then the next axis,
            // then the one after, wrapping modulo 3.
            int a = side.getAxis().ordinal();
            Vector3f[] p = new Vector3f[4];
            for (int i = 0; i < 4; i++) {
                // high[0] puts the face on the max side for positive faces; high[1] and high[2]
                // walk the other two axes as low-low, low-high, high-high, high-low, so the four
                // corners go round the face. For UP, a is y: y is 0.5 in the example, z is high
                // for corners 2 and 3, x for corners 1 and 2.
                boolean[] high = {side.getAxisDirection() == Direction.AxisDirection.POSITIVE, i >= 2, i == 1 || i == 2};
                p[i] = new Vector3f();
                for (int k = 0; k < 3; k++) p[i].setComponent((a + k) % 3, (float) (high[k] ? max : min)[(a + k) % 3]);
            }
            // The packed UVs follow the same corner order as the positions.
            quads.add(new BakedQuad(p[0], p[1], p[2], p[3], UVPair.pack(0, 0), UVPair.pack(0, 1), UVPair.pack(1, 1), UVPair.pack(1, 0), side, material));
        }
        return quads;
    }

    /** A one-part model per state, as a resource reload installs them; returns each state's part. */
    public static Map<BlockState, BlockStateModelPart> models(Map<BlockState, List<BakedQuad>> quads) {
        // Each part returns its quads only when asked for the null side, so none of them is tied
        // to a culling face; the returned parts let a test match its states to the exact part the
        // renderer receives.
        Map<BlockState, BlockStateModelPart> parts = new HashMap<>();
        Map<BlockState, BlockStateModel> models = new HashMap<>();
        quads.forEach((state, list) -> {
            BlockStateModelPart part = new BlockStateModelPart() {
                public List<BakedQuad> getQuads(Direction side) { return side == null ? list : List.of(); }
                public boolean useAmbientOcclusion() { return true; }
                public Material.Baked particleMaterial() { return null; }
                public int materialFlags() { return 0; }
            };
            parts.put(state, part);
            models.put(state, new BlockStateModel() {
                public void collectParts(RandomSource random, List<BlockStateModelPart> output) { output.add(part); }
                public Material.Baked particleMaterial() { return null; }
                public int materialFlags() { return 0; }
            });
        });
        // All models are installed in a single reload, after every part has been built.
        Minecraft.getInstance().getModelManager().reload(models);
        return parts;
    }

    /** The registered block extendedslabs:<id>. */
    public static Block block(String id) {
        // Starting first makes sure the mod's blocks are in the registry before the lookup; a null
        // result fails with the requested id in the message.
        start();
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("extendedslabs", id));
        if (block == null) throw new IllegalArgumentException("No block extendedslabs:" + id);
        return block;
    }
}
