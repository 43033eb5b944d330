/*
 * Maps each registered shaped block (slab, vertical slab, stairs, corner, wall, fence, gate,
 * button, plate) to its source block and shape type, then uses that map to lend source behaviour
 * to the shapes. That behaviour covers drops, magma damage, grass, mycelium and nylium decaying
 * when covered, paths reverting to dirt, and sponges drying or soaking up water. attach must run
 * for a block before any lookup here treats it as registered; unregistered blocks pass through
 * unchanged or yield null or 0. afterChange and randomTick are the entry points into conversion
 * and sponge handling. Mixed slab block entities hold two halves, and each half is converted,
 * dried or wetted on its own. Thread-local state stops updates from recursing when block changes
 * trigger further changes.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.platform.RegistrySupplier;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ESBlockRules {
    /**
     * Tolerance for the box comparisons in contact, so faces that meet at the same coordinate are
     * not counted as overlapping because of rounding.
     */
    private static final double EPSILON = 1.0E-7;
    /**
     * Sources whose shaped blocks drop themselves, one item per half, instead of having the
     * source's loot translated into shapes.
     */
    private static final Set<Block> SELF_DROPPING_MATERIALS = Set.of(
            Blocks.COAL_ORE,
            Blocks.DEEPSLATE_COAL_ORE,
            Blocks.IRON_ORE,
            Blocks.DEEPSLATE_IRON_ORE,
            Blocks.COPPER_ORE,
            Blocks.DEEPSLATE_COPPER_ORE,
            Blocks.GOLD_ORE,
            Blocks.DEEPSLATE_GOLD_ORE,
            Blocks.REDSTONE_ORE,
            Blocks.DEEPSLATE_REDSTONE_ORE,
            Blocks.LAPIS_ORE,
            Blocks.DEEPSLATE_LAPIS_ORE,
            Blocks.DIAMOND_ORE,
            Blocks.DEEPSLATE_DIAMOND_ORE,
            Blocks.EMERALD_ORE,
            Blocks.DEEPSLATE_EMERALD_ORE,
            Blocks.NETHER_GOLD_ORE,
            Blocks.NETHER_QUARTZ_ORE,
            Blocks.GLOWSTONE,
            Blocks.SEA_LANTERN
    );
    /**
     * Registry from shaped block to its source and shape type, filled by attach. A missing key
     * means the block has no rules. It is a concurrent map so registration and lookups on
     * different threads cannot corrupt it.
     */
    private static final Map<Block, Material> MATERIALS = new ConcurrentHashMap<>();
    /**
     * Positions currently inside update on this thread. If setBlockAndUpdate fires neighbour
     * callbacks that reach update for the same level and position again, the nested call returns
     * at once. The set is dropped when it empties.
     */
    private static final ThreadLocal<Set<Update>> UPDATING = ThreadLocal.withInitial(HashSet::new);
    /**
     * Queue that is present only while the outermost updateSponges on this thread is draining.
     * Nested calls only append to it, so absorption spreads breadth-first instead of recursing.
     */
    private static final ThreadLocal<ArrayDeque<Update>> SPONGE_UPDATES = new ThreadLocal<>();

    private ESBlockRules() {
    }

    public static <T extends Block> T attach(final T block, final Block source, final ESBlockDefinitions.BlockType type) {
        // A second attach for the same block replaces the earlier record. The block is returned so
        // registration code can wrap the constructor call.
        MATERIALS.put(block, new Material(source, type));
        return block;
    }

    public static boolean hasRules(final BlockState state) {
        return MATERIALS.containsKey(state.getBlock());
    }

    public static BlockState originalState(final BlockState state) {
        final Material material = MATERIALS.get(state.getBlock());
        // Copies every property the two blocks share onto the source, so vanilla rules such as
        // tool requirements, loot and light dampening see a real source state.
        return material == null ? state : material.source().withPropertiesOf(state);
    }

    /**
     * Swaps the material while keeping the shape. For example, a registered oak slab asked to
     * become spruce planks gives the spruce slab with the current properties. The result is null
     * when no family of the requested block has that shape. Unregistered blocks get the requested
     * state as is.
     */
    public static BlockState replacement(final BlockState current, final BlockState requested) {
        final Material material = MATERIALS.get(current.getBlock());
        if (material == null) {
            return requested;
        }
        final Block target = variant(requested.getBlock(), material.type());
        return target == null ? null : target.withPropertiesOf(current);
    }

    public static void stepOn(final Level level, final BlockPos pos, final BlockState state, final Entity entity) {
        // For mixed slabs the movement helper picks the half actually under the entity; only a
        // magma source passes the call on to vanilla magma.
        final BlockState part = ESMixedMovement.material(entity, pos, state);
        if (hasRules(part) && originalState(part).is(Blocks.MAGMA_BLOCK)) {
            Blocks.MAGMA_BLOCK.stepOn(level, pos, originalState(part), entity);
        }
    }

    /**
     * The block of the same shape as the state's block, made of the given source, or null.
     */
    public static Block variant(final BlockState state, final Block source) {
        final Material material = MATERIALS.get(state.getBlock());
        return material == null ? null : variant(source, material.type());
    }

    private static Block variant(final Block source, final ESBlockDefinitions.BlockType type) {
        // Linear scan over all families. A family with the right source but no block of this shape
        // does not end the search, so a later family with the same source can still match.
        for (final ESBlockDefinitions.BlockFamily family : ESBlockDefinitions.families()) {
            if (family.originalBlock() != source) {
                continue;
            }
            final RegistrySupplier<Block> block = switch (type) {
                case SLAB -> family.slab();
                case VERTICAL_SLAB -> family.verticalSlab();
                case STAIRS -> family.stairs();
                case CORNER -> family.corner();
                case WALL -> family.wall();
                case FENCE -> family.fence();
                case FENCE_GATE -> family.fenceGate();
                case BUTTON -> family.button();
                case PRESSURE_PLATE -> family.pressurePlate();
            };
            if (block != null) {
                return block.get();
            }
        }
        return null;
    }

    /**
     * Mirrors the vanilla tool gate using the source state. Drops are allowed when the breaker is
     * not a player, during explosions, when the source needs no correct tool, or when the tool's
     * TOOL component accepts the source. For example, a player breaking a deepslate iron ore slab
     * by hand fails all four checks and gets nothing.
     */
    public static boolean canDrop(final BlockState state, final LootParams.Builder params) {
        final BlockState original = originalState(state);
        final ItemInstance tool = params.getOptionalParameter(LootContextParams.TOOL);
        return !(params.getOptionalParameter(LootContextParams.THIS_ENTITY) instanceof Player)
                || params.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS) != null
                || !original.requiresCorrectToolForDrops()
                || (tool != null
                && tool.get(DataComponents.TOOL) != null
                && tool.get(DataComponents.TOOL).isCorrectForDrops(original));
    }

    public static List<ItemStack> drops(final BlockState state, final LootParams.Builder params) {
        final Material material = MATERIALS.get(state.getBlock());
        if (material == null || !canDrop(state, params)) {
            return List.of();
        }
        // Double slabs, horizontal or vertical, count as two halves, and each half is dropped or
        // rolled separately.
        int count = (state.hasProperty(SlabBlock.TYPE) && state.getValue(SlabBlock.TYPE) == SlabType.DOUBLE)
                || (state.hasProperty(ESPVerticalSlabBlock.DOUBLE) && state.getValue(ESPVerticalSlabBlock.DOUBLE)) ? 2 : 1;
        // These sources drop the shaped block itself, so an ore stair stays an ore stair rather
        // than turning into raw items.
        if (SELF_DROPPING_MATERIALS.contains(material.source())) {
            final Float explosionRadius = params.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
            if (explosionRadius != null) {
                int survivingCount = 0;
                // Explosion decay per half: each half survives with chance 1 / radius. With radius
                // 4, each half has a 0.25 chance, so a double slab yields 0, 1 or 2 items. A count
                // of 0 returns an empty list rather than an empty stack.
                final float probability = 1.0f / explosionRadius;
                for (int i = 0; i < count; i++) {
                    if (params.getLevel().getRandom().nextFloat() <= probability) {
                        survivingCount++;
                    }
                }
                count = survivingCount;
            }
            return count == 0 ? List.of() : List.of(new ItemStack(state.getBlock(), count));
        }

        // getDrops writes the source state into the shared builder. Saving and restoring the
        // caller's BLOCK_STATE in finally leaves the builder as the caller passed it, even if a
        // loot roll throws.
        final BlockState previous = params.getOptionalParameter(LootContextParams.BLOCK_STATE);
        final List<ItemStack> result = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                // Loot is rolled once per half, so a double slab gets two independent rolls.
                for (final ItemStack drop : originalState(state).getDrops(params)) {
                    // Only block items can be reshaped; drops that are not block items are
                    // discarded.
                    if (drop.getItem() instanceof BlockItem item) {
                        // For leaves and mushroom blocks, only drops of the source block itself
                        // are kept. Other block items in their loot are skipped even if a family
                        // exists for them.
                        final boolean nature = material.source() instanceof LeavesBlock
                                || material.source() == Blocks.BROWN_MUSHROOM_BLOCK
                                || material.source() == Blocks.RED_MUSHROOM_BLOCK
                                || material.source() == Blocks.MUSHROOM_STEM;
                        if (nature && item.getBlock() != material.source()) {
                            continue;
                        }
                        // Each dropped block becomes the same shape made of that block. For
                        // example, a stone slab whose source loot yields cobblestone gives a
                        // cobblestone slab if such a family exists, and nothing otherwise. Every
                        // converted stack has count 1.
                        final Block replacement = variant(item.getBlock(), material.type());
                        if (replacement != null) {
                            result.add(drop.transmuteCopy(replacement, 1));
                        }
                    }
                }
            }
        } finally {
            params.withOptionalParameter(LootContextParams.BLOCK_STATE, previous);
        }
        return result;
    }

    // 1 for grass and mycelium, 2 for nylium, 3 for dirt path, 0 otherwise.
    private static int kind(final BlockState state) {
        // Unregistered blocks are kind 0, which every caller treats as having no conversion.
        final Material material = MATERIALS.get(state.getBlock());
        if (material == null) {
            return 0;
        }
        final Block source = material.source();
        if (source == Blocks.GRASS_BLOCK || source == Blocks.MYCELIUM) {
            return 1;
        }
        if (source == Blocks.CRIMSON_NYLIUM || source == Blocks.WARPED_NYLIUM) {
            return 2;
        }
        return source == Blocks.DIRT_PATH ? 3 : 0;
    }

    /**
     * Returns true when this method took over the tick. Mixed slabs are always handled, covering
     * conversion, material growth and copper. Single blocks are handled only for grass, mycelium
     * and nylium. Paths return false because they convert on ordinary updates in afterChange.
     */
    public static boolean randomTick(final BlockState state, final ServerLevel level, final BlockPos pos) {
        ESRedstoneMaterials.randomTick(state, level, pos);
        if (state.getBlock() instanceof ESMixedSlabBlock) {
            update(level, pos, true);
            ESMaterialGrowth.randomTick(level, pos);
            ESMixedCopper.randomTick(level, pos);
            return true;
        }
        final int kind = kind(state);
        if (kind != 1 && kind != 2) {
            return false;
        }
        update(level, pos, true);
        ESMaterialGrowth.randomTick(level, pos);
        return true;
    }

    public static void afterChange(final ServerLevel level, final BlockPos pos) {
        // Drying comes first so a sponge in an evaporating place turns dry before the absorption
        // pass checks for dry sponges. The position below is also converted because the changed
        // block may now cover it.
        drySponges(level, pos);
        ESRedstoneLamps.update(level, pos);
        update(level, pos, false);
        update(level, pos.below(), false);
        updateSponges(level, pos);
    }

    /**
     * Returns the same reference when nothing changes; callers compare by identity to detect a
     * dry. Waterlogging is cleared, and trySetValue leaves shapes without that property alone.
     */
    private static BlockState drySponge(final BlockState state) {
        final Material material = MATERIALS.get(state.getBlock());
        if (material == null || material.source() != Blocks.WET_SPONGE) {
            return state;
        }
        final Block dry = variant(Blocks.SPONGE, material.type());
        return dry == null
                ? state
                : dry.withPropertiesOf(state).trySetValue(SlabBlock.WATERLOGGED, false);
    }

    private static void drySponges(final ServerLevel level, final BlockPos pos) {
        // Only places where the WATER_EVAPORATES environment attribute is true at this position
        // dry sponges.
        if (!level.hasChunkAt(pos)
                || !level.environmentAttributes().getValue(EnvironmentAttributes.WATER_EVAPORATES, pos)) {
            return;
        }
        final BlockState state = level.getBlockState(pos);
        final List<BlockState> drying = new ArrayList<>();
        boolean changed = false;
        // For a mixed slab both halves are checked, and each half that dries is recorded so it
        // gets its own evaporation particles.
        if (level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
            final BlockState bottom = drySponge(mixed.bottom());
            final BlockState top = drySponge(mixed.top());
            if (bottom != mixed.bottom()) {
                drying.add(mixed.bottom());
            }
            if (top != mixed.top()) {
                drying.add(mixed.top());
            }
            if (!drying.isEmpty()) {
                mixed.setSlabs(new ESMixedSlabs.SlabPair(bottom, top));
                changed = true;
            }
        } else {
            final BlockState dry = drySponge(state);
            if (dry != state) {
                drying.add(state);
                // Effects play only if setBlock reports that the world actually changed.
                changed = level.setBlock(pos, dry, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            }
        }
        if (changed) {
            for (final BlockState part : drying) {
                level.levelEvent(LevelEvent.PARTICLES_WATER_EVAPORATING, pos, Block.getId(part));
            }
            // Pitch falls between 0.7 and 0.84.
            level.playSound(
                    null,
                    pos,
                    SoundEvents.WET_SPONGE_DRIES,
                    SoundSource.BLOCKS,
                    1.0f,
                    (1.0f + level.getRandom().nextFloat() * 0.2f) * 0.7f
            );
        }
    }

    /**
     * Identity is kept when the state is not a dry sponge shape, so a changed reference doubles as
     * the test for a dry sponge. The wet state clears waterlogging because the sponge has taken
     * the water.
     */
    private static BlockState wetSponge(final BlockState state) {
        final Material material = MATERIALS.get(state.getBlock());
        if (material == null || material.source() != Blocks.SPONGE) {
            return state;
        }
        final Block wet = variant(Blocks.WET_SPONGE, material.type());
        return wet == null
                ? state
                : wet.withPropertiesOf(state).trySetValue(SlabBlock.WATERLOGGED, false);
    }

    /**
     * Queues a position if it holds a dry sponge shape or a mixed slab with a dry sponge half.
     * Unloaded positions are ignored so the check never loads chunks.
     */
    private static void queueSponge(final ServerLevel level, final BlockPos pos, final ArrayDeque<Update> queue) {
        if (!level.hasChunkAt(pos)) {
            return;
        }
        final BlockState state = level.getBlockState(pos);
        boolean dry = wetSponge(state) != state;
        // The hasBlockEntity test avoids a block entity lookup for plain blocks.
        if (state.hasBlockEntity()
                && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
            dry |= wetSponge(mixed.bottom()) != mixed.bottom()
                    || wetSponge(mixed.top()) != mixed.top();
        }
        if (dry) {
            queue.addLast(new Update(level, pos.immutable()));
        }
    }

    /**
     * Checks the changed position and its six neighbours.
     */
    private static void updateSponges(final ServerLevel level, final BlockPos pos) {
        ArrayDeque<Update> queue = SPONGE_UPDATES.get();
        final boolean drain = queue == null;
        // The first call on a thread owns the queue. When absorbSponge sets blocks, the neighbour
        // updates can re-enter here; those nested calls only append and return.
        if (drain) {
            queue = new ArrayDeque<>();
            SPONGE_UPDATES.set(queue);
        }
        queueSponge(level, pos, queue);
        for (final Direction direction : Direction.values()) {
            queueSponge(level, pos.relative(direction), queue);
        }
        if (!drain) {
            return;
        }
        try {
            while (!queue.isEmpty()) {
                final Update next = queue.removeFirst();
                absorbSponge(next.level(), next.pos());
            }
        } finally {
            // Removing the queue in finally means an exception cannot leave a stale queue that
            // would stop later calls from draining.
            SPONGE_UPDATES.remove();
        }
    }

    private static void absorbSponge(final ServerLevel level, final BlockPos pos) {
        // The position is checked again because the world may have changed since it was queued.
        if (!level.hasChunkAt(pos)) {
            return;
        }
        final BlockState state = level.getBlockState(pos);
        boolean dry = wetSponge(state) != state;
        if (state.hasBlockEntity()
                && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
            dry |= wetSponge(mixed.bottom()) != mixed.bottom()
                    || wetSponge(mixed.top()) != mixed.top();
        }
        if (!dry) {
            return;
        }
        // Read before any water is removed, so a waterlogged sponge still turns wet even when it
        // finds no nearby water.
        final boolean containedWater = level.getFluidState(pos).is(FluidTags.WATER);
        if (!removeSpongeWater(level, pos) && !containedWater) {
            return;
        }
        boolean changed = false;
        if (level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
            final BlockState bottom = wetSponge(mixed.bottom());
            final BlockState top = wetSponge(mixed.top());
            if (bottom != mixed.bottom() || top != mixed.top()) {
                mixed.setSlabs(new ESMixedSlabs.SlabPair(bottom, top));
                changed = true;
            }
        } else {
            // The state is read again because removing water fires updates that may have changed
            // this position.
            final BlockState current = level.getBlockState(pos);
            final BlockState wet = wetSponge(current);
            if (wet != current) {
                changed = level.setBlock(pos, wet, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            }
        }
        if (changed) {
            level.playSound(null, pos, SoundEvents.SPONGE_ABSORB, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    private static boolean removeSpongeWater(final ServerLevel level, final BlockPos origin) {
        // Breadth-first search from the sponge, up to 6 steps away and at most 65 accepted
        // positions, expanding only into loaded chunks. The origin is always accepted and counted,
        // so a result above 1 means at least one water block was removed. Skipped positions are
        // neither counted nor expanded.
        return BlockPos.breadthFirstTraversal(
                origin,
                6,
                65,
                (pos, consumer) -> {
                    for (final Direction direction : Direction.values()) {
                        final BlockPos neighbor = pos.relative(direction);
                        if (level.hasChunkAt(neighbor)) {
                            consumer.accept(neighbor);
                        }
                    }
                },
                pos -> {
                    if (pos.equals(origin)) {
                        return BlockPos.TraversalNodeStatus.ACCEPT;
                    }
                    final BlockState state = level.getBlockState(pos);
                    if (!level.getFluidState(pos).is(FluidTags.WATER)) {
                        return BlockPos.TraversalNodeStatus.SKIP;
                    }
                    // Pickup is tried first, with no player, to drain waterlogged blocks and
                    // sources; a non-empty result means water was taken.
                    if (state.getBlock() instanceof BucketPickup pickup
                            && !pickup.pickupBlock(null, level, pos, state).isEmpty()) {
                        return BlockPos.TraversalNodeStatus.ACCEPT;
                    }
                    // Liquid blocks that pickup did not drain, such as flowing water, are cleared
                    // to air.
                    if (state.getBlock() instanceof LiquidBlock) {
                        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                        return BlockPos.TraversalNodeStatus.ACCEPT;
                    }
                    // Water plants drop their loot before being removed, since the water they
                    // stand in is gone.
                    if (state.is(Blocks.KELP)
                            || state.is(Blocks.KELP_PLANT)
                            || state.is(Blocks.SEAGRASS)
                            || state.is(Blocks.TALL_SEAGRASS)) {
                        Block.dropResources(
                                state,
                                level,
                                pos,
                                state.hasBlockEntity() ? level.getBlockEntity(pos) : null
                        );
                        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                        return BlockPos.TraversalNodeStatus.ACCEPT;
                    }
                    return BlockPos.TraversalNodeStatus.SKIP;
                }
        ) > 1;
    }

    private static void update(final ServerLevel level, final BlockPos pos, final boolean random) {
        if (!level.hasChunkAt(pos)) {
            return;
        }
        final BlockState state = level.getBlockState(pos);
        // Only mixed slabs and grass, mycelium, nylium or path shapes can convert, so every other
        // block leaves without touching the thread-local set.
        if (!(state.getBlock() instanceof ESMixedSlabBlock) && kind(state) == 0) {
            return;
        }
        final Update key = new Update(level, pos.immutable());
        final Set<Update> active = UPDATING.get();
        if (!active.add(key)) {
            return;
        }
        try {
            if (level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
                // Each half is tested with the other half as a possible cover, so a top half can
                // smother a grass bottom half in the same block.
                final BlockState bottom = converted(mixed.bottom(), mixed.top(), level, pos, random);
                final BlockState top = converted(mixed.top(), mixed.bottom(), level, pos, random);
                if (bottom != mixed.bottom() || top != mixed.top()) {
                    if (bottom != mixed.bottom()) {
                        // pushEntitiesUp is called here only to move entities out of a half that
                        // grows taller, such as a path half turning into dirt; the returned state
                        // is not used.
                        Block.pushEntitiesUp(mixed.bottom(), bottom, level, pos);
                    }
                    if (top != mixed.top()) {
                        Block.pushEntitiesUp(mixed.top(), top, level, pos);
                    }
                    mixed.setSlabs(new ESMixedSlabs.SlabPair(bottom, top));
                }
            } else {
                final BlockState replacement = converted(state, null, level, pos, random);
                if (replacement != state) {
                    level.setBlockAndUpdate(pos, Block.pushEntitiesUp(state, replacement, level, pos));
                }
            }
        } finally {
            active.remove(key);
            // The thread-local set is removed once the outermost update finishes, so idle threads
            // do not keep it.
            if (active.isEmpty()) {
                UPDATING.remove();
            }
        }
    }

    private static BlockState converted(
            final BlockState state,
            final BlockState other,
            final BlockGetter level,
            final BlockPos pos,
            final boolean random
    ) {
        final int kind = kind(state);
        // Paths (kind 3) revert on any update, but grass, mycelium and nylium revert only on
        // random ticks.
        if (kind == 0 || (kind != 3 && !random) || !covered(state, other, level, pos, kind)) {
            return state;
        }
        // MATERIALS has an entry here because a non-zero kind requires one. Nylium becomes
        // netherrack; grass, mycelium and paths become dirt. A missing shape leaves the state
        // unchanged.
        final Block replacement = variant(
                kind == 2 ? Blocks.NETHERRACK : Blocks.DIRT,
                MATERIALS.get(state.getBlock()).type()
        );
        return replacement == null ? state : replacement.withPropertiesOf(state);
    }

    public static boolean covered(
            final BlockState state,
            final BlockState other,
            final BlockGetter level,
            final BlockPos pos,
            final int kind
    ) {
        // Samples the centres of the four quadrants, at 0.25 and 0.75 on x and z. For each
        // quadrant it takes the highest top among boxes containing that point, then tests a flat
        // surface of zero thickness at that height. One covered quadrant is enough. For example, a
        // grass bottom slab gives a surface at y 0.5, which a stone top half from 0.5 to 1.0
        // covers.
        final VoxelShape shape = state.getShape(level, pos);
        final List<AABB> boxes = shape.toAabbs();
        for (int x = 0; x < 2; x++) {
            for (int z = 0; z < 2; z++) {
                final double px = x * 0.5 + 0.25;
                final double pz = z * 0.5 + 0.25;
                double height = -1.0;
                for (final AABB box : boxes) {
                    if (px > box.minX && px < box.maxX && pz > box.minZ && pz < box.maxZ) {
                        height = Math.max(height, box.maxY);
                    }
                }
                // Quadrants with no box over their centre, such as the gap beside a stair step,
                // have nothing to cover.
                if (height < 0.0) {
                    continue;
                }
                final AABB surface = new AABB(x * 0.5, height, z * 0.5, x * 0.5 + 0.5, height, z * 0.5 + 0.5);
                // Grass that holds a full fluid is covered by its own water or lava above the
                // surface.
                if (kind == 1
                        && state.getFluidState().isFull()
                        && fluidTouches(state, level, pos, surface, 0)) {
                    return true;
                }
                if (other != null && touches(other, level, pos, surface, 0, kind)) {
                    return true;
                }
                final BlockPos above = pos.above();
                // With a mixed slab above, either half may cover; otherwise the plain state above
                // is tested. Both are tested with an offset of one block.
                if (level.getBlockEntity(above) instanceof ESMixedSlabBlockEntity mixed) {
                    if (touches(mixed.bottom(), level, above, surface, 1, kind)
                            || touches(mixed.top(), level, above, surface, 1, kind)) {
                        return true;
                    }
                } else if (touches(level.getBlockState(above), level, above, surface, 1, kind)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean touches(
            final BlockState cover,
            final BlockGetter level,
            final BlockPos pos,
            final AABB surface,
            final int offset,
            final int kind
    ) {
        // Grass is covered by a full water or lava cover whose fluid reaches the surface.
        if (kind == 1 && cover.getFluidState().isFull() && fluidTouches(cover, level, pos, surface, offset)) {
            return true;
        }
        // A fluid cover with no collision shape never covers, even for kinds that otherwise ignore
        // fluids.
        if (!cover.getFluidState().isEmpty() && cover.getCollisionShape(level, pos).isEmpty()) {
            return false;
        }

        final boolean snow = cover.is(Blocks.SNOW);
        final BlockState original = originalState(cover);
        // The cover counts as solid if its source or the cover itself is solid, or if it is an
        // occluding slab, stair or vertical slab.
        final boolean solid = original.isSolid()
                || cover.isSolid()
                || ((cover.getBlock() instanceof SlabBlock
                || cover.getBlock() instanceof StairBlock
                || cover.getBlock() instanceof ESPVerticalSlabBlock)
                && cover.canOcclude());
        // For a mixed slab above, this is the mixed slab block itself rather than the half being
        // tested.
        final BlockState lightState = level.getBlockState(pos);
        final boolean blocks;
        if (kind == 3) {
            // Fence gates never turn a path back into dirt.
            blocks = solid && !(cover.getBlock() instanceof FenceGateBlock);
        } else if (snow) {
            // Any snow smothers nylium, but grass and mycelium only under more than one layer.
            blocks = kind == 2
                    || (kind == 1 && cover.getValue(SnowLayerBlock.LAYERS) > 1);
        } else if (kind == 1 && offset == 1) {
            // For grass under the block above, coverage follows vanilla light dampening from grass
            // upward into that block; 15 means fully opaque.
            final int dampening = LightEngine.getLightDampeningInto(
                    Blocks.GRASS_BLOCK.defaultBlockState(),
                    lightState,
                    Direction.UP,
                    lightState.getLightDampening()
            );
            blocks = dampening >= 15;
        } else {
            // Covers inside the same block, or on nylium, block it if they occlude or their source
            // fully dampens light.
            blocks = cover.canOcclude()
                    || original.getLightDampening() >= 15;
        }
        // Paths allow a 1/16 gap, so a path topped at 0.9375 is covered by a box that starts at
        // 1.0 in the block above.
        return blocks && contact(cover.getShape(level, pos), surface, offset, kind == 3 ? 0.0625 : 0.0, false);
    }

    private static boolean fluidTouches(
            final BlockState state,
            final BlockGetter level,
            final BlockPos pos,
            final AABB surface,
            final int offset
    ) {
        // Only water and lava count. The exposed part is the fluid shape minus the block's
        // collision shape, so fluid hidden inside the block itself does not count.
        final FluidState fluid = state.getFluidState();
        if (!fluid.is(FluidTags.WATER) && !fluid.is(FluidTags.LAVA)) {
            return false;
        }
        final VoxelShape exposed = Shapes.join(
                fluid.getShape(level, pos),
                state.getCollisionShape(level, pos),
                BooleanOp.ONLY_FIRST
        );
        return contact(exposed, surface, offset, 0.0, true);
    }

    private static boolean contact(
            final VoxelShape shape,
            final AABB surface,
            final int offset,
            final double gap,
            final boolean fluid
    ) {
        // A box touches when it overlaps the surface quadrant horizontally by more than EPSILON,
        // rises above the surface, and starts no higher than the surface plus the gap. offset
        // moves the cover's box into this block's coordinates. For example, with the surface at
        // 0.5, a box from 0.5 to 1.0 touches, while a box from 0.0 to 1.0 touches only when it is
        // fluid.
        for (final AABB box : shape.toAabbs()) {
            final double minY = box.minY + offset;
            if (box.maxX > surface.minX + EPSILON
                    && box.minX < surface.maxX - EPSILON
                    && box.maxZ > surface.minZ + EPSILON
                    && box.minZ < surface.maxZ - EPSILON
                    && box.maxY + offset > surface.minY + EPSILON
                    && minY <= surface.minY + gap + EPSILON
                    // Fluid shapes may reach below the surface; solid covers must start at or above it.
                    && (fluid || minY >= surface.minY - EPSILON)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Source block and shape type of one registered shaped block.
     */
    private record Material(Block source, ESBlockDefinitions.BlockType type) {
    }

    /**
     * Equality on level and position makes it usable as a set key and queue entry.
     */
    private record Update(ServerLevel level, BlockPos pos) {
    }
}
