/** Stand-in for Minecraft's Level: a small real world (a map of states, block entities, fluids) with recorded effects. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;

/**
 * Keeps blocks, block entities, fluids and set signals in hash maps, and records ticks, level
 * events, sounds, particles, game events and block updates in public lists where Minecraft would
 * run or send them. setBlock drives block-entity upkeep and neighbour updates, which can recurse
 * through neighborShapeChanged and destroyBlock while recursionLeft lasts.
 */
public abstract class Level implements LevelAccessor {
    private final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, FluidState> fluids = new HashMap<>();
    private final Map<BlockPos, Integer> signals = new HashMap<>();
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    private final EnvironmentAttributeSystem environmentAttributes = new EnvironmentAttributeSystem();
    private long gameTime;
    /** Seeded, so a run repeats; a test may swap it. */
    public RandomSource random = RandomSource.create(0L);
    /** Stand-in only: what happened in this level, in order, for tests to read. */
    public final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    public final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    public final List<LevelEventCall> levelEvents = new ArrayList<>();
    public final List<SoundCall> sounds = new ArrayList<>();
    public final List<ParticleCall> particles = new ArrayList<>();
    public final List<GameEventCall> gameEvents = new ArrayList<>();
    public final List<BlockUpdate> blockUpdates = new ArrayList<>();

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    @Override
    public boolean isClientSide() { return isClientSide; }

    public long getGameTime() { return gameTime; }

    /** Stand-in only: moves the clock. */
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    @Override
    public RandomSource getRandom() { return random; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this gives plain air, where Minecraft's Level gives void air.
        if (!isInsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    private BlockState storedState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /** A fluid set for the position, else the stored state's own fluid (a waterlogged state holds water). */
    @Override
    public FluidState getFluidState(BlockPos pos) {
        FluidState fluid = fluids.get(pos);
        return fluid != null ? fluid : storedState(pos).getFluidState();
    }

    /** Stand-in only: sets the fluid at a position until its block changes. */
    public void setFluid(BlockPos pos, FluidState fluid) { fluids.put(pos.immutable(), fluid); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Every position within the build height counts as loaded; Minecraft also asks whether its
     * chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return isInsideBuildHeight(pos); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /** Stores the state, replaces or removes the block entity, then places, notifies and updates as the flags ask. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!isInsideBuildHeight(pos)) return false;
        BlockPos key = pos.immutable();
        BlockState old = storedState(key);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(key); else blocks.put(key, state);
        fluids.remove(key);
        BlockEntity existing = blockEntities.get(key);
        if (existing != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
            blockEntities.remove(key);
            existing.setRemoved();
            existing = null;
        }
        if (!isClientSide && (flags & 1024) == 0) state.onPlace(this, key, old, (flags & 64) != 0);
        if (state.hasBlockEntity()) {
            if (existing != null) existing.setBlockState(state);
            else if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(key, state);
                if (created != null) {
                    blockEntities.put(key, created);
                    created.setLevel(this);
                }
            }
        }
        if ((flags & 2) != 0 && (!isClientSide || (flags & 4) == 0)) sendBlockUpdated(key, old, state, flags);
        if ((flags & 1) != 0 && !isClientSide) updateNeighborsAt(key, state.getBlock());
        if ((flags & 16) == 0 && recursionLeft > 0) {
            // Neighbours are reshaped in Direction.values() order (down, up, north, south, west,
            // east), not Minecraft's west, east, north, south, down, up, and the old state's
            // indirect neighbour updates are not run.
            for (Direction direction : Direction.values())
                neighborShapeChanged(direction.getOpposite(), key.relative(direction), key, state, flags & ~33, recursionLeft - 1);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /** Leaves the position's fluid (air when none). */
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3 | (movedByPiston ? 64 : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, 512); }

    private boolean destroyBlock(BlockPos pos, boolean drop, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Unlike Minecraft, the break event is sent for fire too, and no block-destroy game event
        // follows a successful removal.
        levelEvent(2001, pos, Block.getId(state));
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos));
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3, recursionLeft);
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) neighborChanged(pos.relative(direction), block, null);
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, Orientation orientation) {
        getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, orientation, false);
    }

    /** The block at pos re-shapes against its changed neighbour; it is removed when its new shape is air. */
    public void neighborShapeChanged(Direction direction, BlockPos pos, BlockPos neighborPos, BlockState neighborState, int flags, int recursionLeft) {
        BlockState state = getBlockState(pos);
        BlockState next = state.updateShape(this, this, pos, direction, neighborPos, neighborState, random);
        if (next == state) return;
        if (next.isAir() && !isClientSide) destroyBlock(pos, (flags & 32) == 0, recursionLeft);
        else setBlock(pos, next, flags & ~32, recursionLeft);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add(new BlockUpdate(pos.immutable(), oldState, newState, flags));
    }

    /** Plain: the client would re-render; nothing is drawn here. */
    public void setBlocksDirty(BlockPos pos, BlockState oldState, BlockState newState) {}

    public abstract void destroyBlockProgress(int breakerId, BlockPos pos, int progress);

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos.immutable(), block, delay)); }

    @Override
    public void levelEvent(Player player, int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEventCall(player, type, pos.immutable(), data));
    }

    @Override
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new SoundCall(player, pos.immutable(), sound, source, volume, pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new ParticleCall(particle, x, y, z, xSpeed, ySpeed, zSpeed));
    }

    @Override
    public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {
        gameEvents.add(new GameEventCall(event, pos.immutable(), context));
    }

    /** Stand-in only: the block at pos gives this signal strength to every side (0 clears it). */
    public void setSignal(BlockPos pos, int strength) {
        if (strength <= 0) signals.remove(pos); else signals.put(pos.immutable(), strength);
    }

    /** The signal the block at pos gives toward the side it is looked at from: a set one, else the state's own. */
    public int getSignal(BlockPos pos, Direction direction) {
        // A solid block here passes on no signal it is powered by; Minecraft's getSignal adds a
        // conductor's strongest received direct signal.
        return Math.max(signals.getOrDefault(pos, 0), getBlockState(pos).getSignal(this, pos, direction));
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values())
            if (getSignal(pos.relative(direction), direction) > 0) return true;
        return false;
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) { return getEntitiesOfClass(type, area, entity -> true); }

    /** The live entities of the class whose boxes intersect the area and that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (type.isInstance(entity) && entity.isAlive() && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity)))
                found.add(type.cast(entity));
        return found;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.getId() == id) return entity;
        return null;
    }

    public LevelLightEngine getLightEngine() { return lightEngine; }

    public EnvironmentAttributeSystem environmentAttributes() { return environmentAttributes; }

    public DamageSources damageSources() { return damageSources; }

    /** Lookups over the built-in registries. */
    public HolderLookup.Provider registryAccess() {
        return HolderLookup.Provider.create(BuiltInRegistries.REGISTRIES.values().stream()
                .filter(registry -> registry instanceof HolderLookup.RegistryLookup<?>)
                .map(registry -> (HolderLookup.RegistryLookup<?>) registry));
    }

    public record ScheduledTick(BlockPos pos, Block block, int delay) {}

    public record LevelEventCall(Player player, int type, BlockPos pos, int data) {}

    public record SoundCall(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public record ParticleCall(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}

    public record GameEventCall(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {}

    public record BlockUpdate(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
}
