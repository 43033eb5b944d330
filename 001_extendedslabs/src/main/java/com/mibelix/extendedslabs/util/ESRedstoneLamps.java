/*
 * Gives blocks copied from the redstone lamp or from redstone ore a one-time initialization when
 * they are constructed, and keeps copied lamps' LIT property in step with redstone power. create
 * sets a thread-local flag while the factory runs, so code running during construction can ask
 * creating(). update recomputes LIT either for both materials of a hybrid or for a single copied
 * lamp.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Creation and lit-state updates for blocks copied from the redstone lamp, and creation
 * of blocks copied from redstone ore.
 */
public final class ESRedstoneLamps {

    /**
     * Null means not creating. create restores the previous value, so a nested create leaves the
     * outer flag intact.
     */
    private static final ThreadLocal<Boolean> CREATING = new ThreadLocal<>();

    private ESRedstoneLamps() {}

    public static boolean creating() { return Boolean.TRUE.equals(CREATING.get()); }

    /**
     * Any other original gets the plain factory result, with no flag set and no initializer call.
     */
    public static Block create(Block original, Supplier<Block> factory) {
        if (original != Blocks.REDSTONE_LAMP && original != Blocks.REDSTONE_ORE
                && original != Blocks.DEEPSLATE_REDSTONE_ORE) return factory.get();
        Boolean previous = CREATING.get();
        CREATING.set(true);
        try {
            Block block = factory.get();
            ((Initializer) block).extendedslabs$initializeLamp();
            return block;
        } finally {
            if (previous == null) CREATING.remove(); else CREATING.set(previous);
        }
    }

    private static boolean isLamp(BlockState state) {
        return state.hasProperty(BlockStateProperties.LIT) && ESBlockRules.hasRules(state)
                && ESBlockRules.originalState(state).is(Blocks.REDSTONE_LAMP);
    }

    /**
     * Non-lamp states come back unchanged. LIT becomes true when powered, or when the state's own
     * POWERED property is true, so a lamp with POWERED set stays lit without a neighbor signal.
     */
    private static BlockState poweredState(BlockState state, boolean powered) {
        if (!isLamp(state)) return state;
        boolean current = state.hasProperty(BlockStateProperties.POWERED)
                && state.getValue(BlockStateProperties.POWERED);
        return state.setValue(BlockStateProperties.LIT, powered || current);
    }

    /** Apply the neighbor-signal or powered rule to each lamp material. */
    public static void update(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel)) return;
        BlockState state = level.getBlockState(pos);
        if (state.hasBlockEntity() && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
            if (!isLamp(mixed.bottom()) && !isLamp(mixed.top())) return;
            // A copied redstone block in either half counts as power for both halves.
            boolean powered = level.hasNeighborSignal(pos)
                    || ESRedstoneMaterials.isRedstoneBlock(mixed.bottom())
                    || ESRedstoneMaterials.isRedstoneBlock(mixed.top());
            BlockState bottom = poweredState(mixed.bottom(), powered);
            BlockState top = poweredState(mixed.top(), powered);
            // Skips rewriting the block entity when neither half changed.
            if (bottom != mixed.bottom() || top != mixed.top())
                mixed.setSlabs(new ESMixedSlabs.SlabPair(bottom, top));
        } else if (isLamp(state)) {
            // A single lamp uses only the neighbor signal; UPDATE_ALL notifies both neighbors and
            // clients.
            BlockState lit = poweredState(state, level.hasNeighborSignal(pos));
            if (lit != state) level.setBlock(pos, lit, Block.UPDATE_ALL);
        }
    }

    public interface Initializer { void extendedslabs$initializeLamp(); }
}
