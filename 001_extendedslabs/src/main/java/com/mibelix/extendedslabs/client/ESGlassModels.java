/*
 * Clips the model parts of blocks that ESGlassBlocks maps to a source block against boxes gathered
 * from the surrounding blocks, counting both halves of mixed slabs. ESGlassGeometry reduces the
 * parts to boxes, which are cached per loaded model set. clip collects blockers from the 3x3x3
 * neighbourhood and passes them with the parts to ESGlassGeometry.clip, and wrap runs that step
 * inside collectParts of any model. Snapshot freezes the nearby states and slab halves, so one
 * slab half can be clipped and drawn as a moving block without reading the live level.
 */
package com.mibelix.extendedslabs.client;

import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESGlassBlocks;
import com.mibelix.extendedslabs.util.ESMixedSlabView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Clips glass model parts against the geometry of neighbouring blocks and slab halves.
 */
public final class ESGlassModels {
    /**
     * Volatile so a Cache swapped in under the lock is seen whole by other threads. The initial
     * null model set differs from a loaded, non-null set, so the first lookup replaces it.
     */
    private static volatile Cache cache = new Cache(null, new ConcurrentHashMap<>());

    private ESGlassModels() {
    }

    /**
     * Boxes are valid only for the model set they came from. models is compared by identity, so a
     * new set object after a reload discards every cached box.
     */
    private record Cache(Object models, ConcurrentMap<List<BlockStateModelPart>, List<AABB>> boxes) {
    }

    /**
     * Double-checked swap: the unlocked read handles the common case, and the re-check under the
     * lock stops two threads from both replacing the cache. Returning the local entry keeps a
     * caller on one Cache even if another thread swaps it meanwhile.
     */
    private static Cache cache() {
        var models = Minecraft.getInstance().getModelManager().getBlockStateModelSet();
        var entry = cache;
        if (entry.models != models) {
            synchronized (ESGlassModels.class) {
                if (cache.models != models) {
                    cache = new Cache(models, new ConcurrentHashMap<>());
                }
                entry = cache;
            }
        }
        return entry;
    }

    public static List<AABB> boxes(List<BlockStateModelPart> parts) {
        // The key is an immutable copy, so callers may keep changing their list (rawParts returns
        // an ArrayList) without corrupting the map; List.copyOf rejects null parts.
        return cache().boxes().computeIfAbsent(List.copyOf(parts), ESGlassGeometry::boxes);
    }

    /**
     * The quad-list form for a model drawn alone (ESGlassItemModels): the boxes of the quads taken
     * as one part, cached as above.
     */
    public static List<AABB> boxes(Collection<BakedQuad> quads) {
        return boxes(List.of(ESGlassGeometry.part(quads)));
    }

    /**
     * Seeded from the state and position, so repeated calls for the same block choose the same
     * random model variant and hit the same cache entry.
     */
    private static List<BlockStateModelPart> rawParts(BlockState state, BlockPos pos) {
        var parts = new ArrayList<BlockStateModelPart>();
        Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(state)
            .collectParts(RandomSource.create(state.getSeed(pos)), parts);
        return parts;
    }

    /**
     * A Snapshot answers from its captured map, with an empty list outside the captured region. A
     * mixed slab yields bottom then top, either of which may be air. Anything else yields its
     * single state.
     */
    private static List<BlockState> components(BlockAndTintGetter level, BlockPos pos) {
        if (level instanceof Snapshot snapshot) {
            return snapshot.components.getOrDefault(pos, List.of());
        }
        if (level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity slab) {
            return List.of(slab.bottom(), slab.top());
        }
        return List.of(level.getBlockState(pos));
    }

    public static List<BlockStateModelPart> clip(
        List<BlockStateModelPart> parts,
        BlockAndTintGetter level,
        BlockPos pos,
        BlockState state
    ) {
        Block source = ESGlassBlocks.source(state);
        if (source == null) {
            return parts;
        }

        // The part's own boxes count as blockers too. The list is copied so the cached list is
        // never grown.
        var blockers = new ArrayList<>(boxes(parts));
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    var offset = pos.offset(x, y, z);
                    for (var other : components(level, offset)) {
                        // Three cases are skipped: this very state at the centre (the other half
                        // of a mixed slab still counts unless it is the same state), air, and
                        // neighbours that neither share the source nor occlude. Example: stone
                        // beside the block counts, but a torch of another source does not.
                        if ((x == 0 && y == 0 && z == 0 && other == state)
                            || other.isAir()
                            || (ESGlassBlocks.source(other) != source && !other.canOcclude())) {
                            continue;
                        }
                        for (var box : boxes(rawParts(other, offset))) {
                            // Moves neighbour-local boxes into this block's frame; a full cube at
                            // x = +1 becomes 1..2 on X.
                            blockers.add(box.move(x, y, z));
                        }
                    }
                }
            }
        }
        return ESGlassGeometry.clip(parts, blockers);
    }

    public static BlockStateModel wrap(
        BlockStateModel base,
        BlockAndTintGetter level,
        BlockPos pos,
        BlockState state
    ) {
        if (ESGlassBlocks.source(state) == null) {
            return base;
        }
        // collectParts fetches fresh base parts and clips them on every call. Only the box
        // computation is cached, and the particle material and flags pass straight through.
        return new BlockStateModel() {
            @Override
            public void collectParts(RandomSource random, List<BlockStateModelPart> parts) {
                var raw = new ArrayList<BlockStateModelPart>();
                base.collectParts(random, raw);
                parts.addAll(ESGlassModels.clip(raw, level, pos, state));
            }

            @Override
            public Material.Baked particleMaterial() {
                return base.particleMaterial();
            }

            @Override
            public int materialFlags() {
                return base.materialFlags();
            }
        };
    }

    public static List<BlockStateModelPart> breakingParts(MovingBlockRenderState half) {
        // The snapshot doubles as the level, so neighbours come from its frozen maps and the
        // half's own state comes from its getBlockState override.
        return half == null
            ? List.of()
            : clip(rawParts(half.blockState, half.blockPos), half, half.blockPos, half.blockState);
    }

    /**
     * Immutable capture of the blocks around one position, holding one slab half as blockState;
     * halves made with forSlab share the same maps.
     */
    public static final class Snapshot extends MovingBlockRenderState implements ESMixedSlabView {
        private final Map<BlockPos, BlockState> states;
        private final Map<BlockPos, List<BlockState>> components;
        private final int grassColor;

        public Snapshot(ClientLevel level, BlockPos pos, BlockState state) {
            var states = new HashMap<BlockPos, BlockState>();
            var components = new HashMap<BlockPos, List<BlockState>>();
            for (int x = -2; x <= 2; x++) {
                for (int y = -2; y <= 2; y++) {
                    for (int z = -2; z <= 2; z++) {
                        // Keeps offsets where at most one axis reaches distance 2: the 5x5x5 cube
                        // minus its 36 edge cells and 8 corner cells, leaving 81 positions.
                        if ((Math.abs(x) == 2 ? 1 : 0) + (Math.abs(y) == 2 ? 1 : 0) + (Math.abs(z) == 2 ? 1 : 0) > 1) {
                            continue;
                        }
                        var offset = pos.offset(x, y, z);
                        states.put(offset, level.getBlockState(offset));
                        components.put(offset, ESGlassModels.components(level, offset));
                    }
                }
            }
            this.states = Map.copyOf(states);
            this.components = Map.copyOf(components);
            // Grass tint is sampled once here, and getBlockTint serves it for every position.
            grassColor = BiomeColors.getAverageGrassColor(level, pos);

            blockPos = pos;
            randomSeedPos = pos;
            blockState = state;
            biome = level.getBiome(pos);
            cardinalLighting = level.cardinalLighting();
            lightEngine = level.getLightEngine();
        }

        /**
         * Shares the immutable maps and lighting of source; only blockState changes.
         */
        private Snapshot(Snapshot source, BlockState state) {
            states = source.states;
            components = source.components;
            grassColor = source.grassColor;
            blockPos = source.blockPos;
            randomSeedPos = source.randomSeedPos;
            blockState = state;
            biome = source.biome;
            cardinalLighting = source.cardinalLighting;
            lightEngine = source.lightEngine;
        }

        public Snapshot forSlab(BlockState state) {
            // Null for an air half, so the renderer draws nothing for it.
            return state.isAir() ? null : new Snapshot(this, state);
        }

        @Override
        public List<BlockState> slabStates(BlockPos pos) {
            return components.getOrDefault(pos, List.of());
        }

        @Override
        public int getBlockTint(BlockPos pos, ColorResolver resolver) {
            return resolver == BiomeColors.GRASS_COLOR_RESOLVER ? grassColor : super.getBlockTint(pos, resolver);
        }

        @Override
        public BlockState getBlockState(BlockPos pos) {
            // The centre reports this half instead of the captured block there, and uncaptured
            // positions read as air.
            return blockPos.equals(pos) ? blockState : states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
        }
    }
}
