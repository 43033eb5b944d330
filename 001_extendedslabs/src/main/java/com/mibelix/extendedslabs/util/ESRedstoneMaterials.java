/*
 * Lights copied redstone ore when it is activated, unlights it on random ticks, and draws its
 * particles, treating a hybrid slab as two independent parts. parts supplies either the hybrid's
 * bottom and top or the single state. setLit rewrites LIT on the server only. Particle drawing
 * goes to a replaceable ParticleEmitter, which does nothing until setParticleEmitter installs one.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Redstone ore and redstone block behavior for copied blocks. Hybrids run the ore
 * behavior independently for each of their two materials.
 */
public final class ESRedstoneMaterials {

    @FunctionalInterface
    public interface ParticleEmitter {
        /**
         * Receives the ore part being drawn along with every part of the block, so the emitter can
         * take the other half into account.
         */
        void emit(BlockState redstoneMaterial, List<BlockState> wholeBlock, Level level, BlockPos pos, RandomSource random);
    }

    /**
     * One static emitter shared by all levels; the default draws nothing.
     */
    private static ParticleEmitter particleEmitter = (state, parts, level, pos, random) -> {};

    private ESRedstoneMaterials() {}

    public static void setParticleEmitter(ParticleEmitter emitter) {
        particleEmitter = emitter;
    }

    /** Whether the state is copied from redstone ore or deepslate redstone ore. */
    public static boolean isOre(BlockState state) {
        if (!ESBlockRules.hasRules(state)) return false;
        Block original = ESBlockRules.originalState(state).getBlock();
        return original == Blocks.REDSTONE_ORE || original == Blocks.DEEPSLATE_REDSTONE_ORE;
    }

    public static boolean isRedstoneBlock(BlockState state) {
        return ESBlockRules.hasRules(state) && ESBlockRules.originalState(state).is(Blocks.REDSTONE_BLOCK);
    }

    /** A copied redstone block, or a state whose REDSTONE_POWER property is set. */
    public static boolean isPowerSource(BlockState state) {
        // Either test alone is enough, so a hybrid state with REDSTONE_POWER set counts even when
        // neither of its materials is a redstone block.
        return isRedstoneBlock(state)
                || (state.hasProperty(ESMixedSlabBlock.REDSTONE_POWER)
                    && state.getValue(ESMixedSlabBlock.REDSTONE_POWER));
    }

    /** Lights the ore materials on the server and emits their particles on the client. */
    public static void activate(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        final List<BlockState> parts = parts(state, level, pos);
        // Blocks with no ore part are left alone entirely.
        if (parts.stream().noneMatch(ESRedstoneMaterials::isOre)) return;
        // setLit returns at once on the client, so only the server actually lights the ore.
        setLit(level, pos, true);
        if (!level.isClientSide()) return;
        // The client emits particles for every ore part, whether or not its LIT is already set.
        for (BlockState part : parts)
            if (isOre(part)) particleEmitter.emit(part, parts, level, pos, level.getRandom());
    }

    /** Mirror the source ore's random unlit tick for whichever materials reached the lit state. */
    public static void randomTick(BlockState state, ServerLevel level, BlockPos pos) {
        // A hybrid always qualifies because either half may be ore; setLit then unlights only the
        // ore parts.
        if (isOre(state) || state.getBlock() instanceof ESMixedSlabBlock) setLit(level, pos, false);
    }

    /** Emits client particles for every lit ore material. */
    public static void animate(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!level.isClientSide()) return;
        final List<BlockState> parts = parts(state, level, pos);
        // Only ore parts that are currently lit emit particles.
        for (BlockState part : parts)
            if (isOre(part) && part.getValue(BlockStateProperties.LIT))
                particleEmitter.emit(part, parts, level, pos, random);
    }

    private static List<BlockState> parts(BlockState state, Level level, BlockPos pos) {
        if (state.hasBlockEntity() && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed)
            return List.of(mixed.bottom(), mixed.top());
        return List.of(state);
    }

    private static BlockState litState(BlockState state, boolean lit) {
        // Non-ore states come back unchanged, so the other half of a hybrid keeps its state.
        return isOre(state) ? state.setValue(BlockStateProperties.LIT, lit) : state;
    }

    private static void setLit(Level level, BlockPos pos, boolean lit) {
        // Calls made on the client do nothing.
        if (!(level instanceof ServerLevel)) return;
        BlockState state = level.getBlockState(pos);
        if (state.hasBlockEntity() && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
            BlockState bottom = litState(mixed.bottom(), lit);
            BlockState top = litState(mixed.top(), lit);
            // Skips rewriting the slab pair when no ore half changed.
            if (bottom != mixed.bottom() || top != mixed.top())
                mixed.setSlabs(new ESMixedSlabs.SlabPair(bottom, top));
        } else {
            BlockState next = litState(state, lit);
            if (next != state) level.setBlock(pos, next, Block.UPDATE_ALL);
        }
    }
}
