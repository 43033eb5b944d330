/*
 * Holds the two slab halves of a mixed slab block and the crack progress shown on each half.
 * Halves are stored through setSlabs, which derives the block's own state on the server and
 * notifies clients, flower and falling-block logic; loadAdditional feeds changed halves into the
 * same path. Crack progress is kept per breaker id in a local map, and the server sends its merged
 * per-half stages in the update tag, where loadAdditional keeps them as remote stages that
 * breakingStage merges with local entries.
 */
package com.mibelix.extendedslabs.blocks.entity;

import com.mibelix.extendedslabs.registry.ESMixedSlabs;
import com.mibelix.extendedslabs.util.ESBlockRules;
import com.mibelix.extendedslabs.util.ESFallingBlocks;
import com.mibelix.extendedslabs.util.ESFlowerSlabs;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ESMixedSlabBlockEntity extends BlockEntity {
    /**
     * Both halves start as air until setSlabs or loadAdditional assigns them.
     */
    private BlockState bottom = Blocks.AIR.defaultBlockState();
    private BlockState top = Blocks.AIR.defaultBlockState();
    private record Breaking(int mode, int stage, long tick) {}
    /**
     * Crack progress keyed by breaker id; a new report from the same id replaces its earlier
     * entry.
     */
    private final Map<Integer, Breaking> breaking = new HashMap<>();
    /**
     * Stages received from the server's update tag, -1 meaning no cracks; they are replaced on
     * each load.
     */
    private int remoteBottomBreaking = -1;
    private int remoteTopBreaking = -1;
    /**
     * Long.MIN_VALUE is a sentinel meaning the remote stages have not been read since they were
     * loaded.
     */
    private long remoteBreakingTick = Long.MIN_VALUE;

    public int bottomBreaking() {
        return breakingStage(0, remoteBottomBreaking);
    }

    public int topBreaking() {
        return breakingStage(1, remoteTopBreaking);
    }

    // Mode 0 is the bottom half, 1 the top half, 2 both; entries older than 400 ticks expire.
    private int breakingStage(int half, int remoteStage) {
        long now = level != null ? level.getGameTime() : 0L;
        // The 400-tick window for remote stages starts at the first query after a load, not at the
        // load itself; e.g. a stage 3 first read at tick 1000 still counts at tick 1400 and
        // becomes -1 at 1401.
        if (remoteBreakingTick == Long.MIN_VALUE) remoteBreakingTick = now;
        int stage = now - remoteBreakingTick <= 400 ? remoteStage : -1;
        // Merges by maximum and purges stale entries as a side effect, so even read-only callers
        // such as getUpdateTag shrink the map.
        for (var iterator = breaking.values().iterator(); iterator.hasNext(); ) {
            var progress = iterator.next();
            if (now - progress.tick() > 400) {
                iterator.remove();
            } else if (progress.mode() == half || progress.mode() == 2) {
                stage = Math.max(stage, progress.stage());
            }
        }
        return stage;
    }

    public void setBreaking(int id, int mode, int stage) {
        // Stages are captured before the change so the client update below goes out only when a
        // visible per-half stage actually moves.
        int oldBottom = bottomBreaking();
        int oldTop = topBreaking();
        // Any stage outside 0..9, such as -1, clears this breaker's entry.
        if (stage < 0 || stage > 9) {
            breaking.remove(id);
        } else {
            breaking.put(id, new Breaking(mode, stage, level != null ? level.getGameTime() : 0L));
        }
        if (level != null && !level.isClientSide() && (oldBottom != bottomBreaking() || oldTop != topBreaking())) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override public void setLevel(Level level) {
        super.setLevel(level);
        // Asks the light engine to recheck this position once the entity is attached to a level.
        level.getLightEngine().checkBlock(worldPosition);
    }

    public ESMixedSlabBlockEntity(BlockPos pos, BlockState state) {
        super(ESMixedSlabs.BLOCK_ENTITY.get(), pos, state);
    }

    public BlockState bottom() { return bottom; }
    public BlockState top() { return top; }

    public void setSlabs(ESMixedSlabs.SlabPair pair) {
        bottom = ESMixedSlabs.normalize(pair.bottom(), SlabType.BOTTOM);
        top = ESMixedSlabs.normalize(pair.top(), SlabType.TOP);
        setChanged();
        if (level != null) {
            BlockState previous = getBlockState();
            if (!level.isClientSide()) {
                // Only the server rewrites the block state, derived from the new pair; setBlock is
                // skipped when the derived state is the same instance as the current one, since
                // block states are shared canonical objects.
                BlockState next = ESMixedSlabs.state(new ESMixedSlabs.SlabPair(bottom, top));
                if (previous != next) level.setBlock(worldPosition, next, Block.UPDATE_ALL);
                ESBlockRules.afterChange((ServerLevel) level, worldPosition);
            }
            // Runs on both sides after any setBlock, so clients re-render with the current state
            // and the flower and falling-block hooks see the new halves.
            level.sendBlockUpdated(worldPosition, previous, level.getBlockState(worldPosition), Block.UPDATE_CLIENTS);
            ESFlowerSlabs.mixedChanged(level, worldPosition);
            ESFallingBlocks.schedule(level, worldPosition);
        }
    }

    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        BlockState oldBottom = bottom; BlockState oldTop = top;
        // Missing keys read as -1 and values are clamped to -1..9; only update tags carry these
        // keys, because saveAdditional writes just the halves.
        remoteBottomBreaking = Math.clamp(input.getIntOr("breaking_bottom", -1), -1, 9);
        remoteTopBreaking = Math.clamp(input.getIntOr("breaking_top", -1), -1, 9);
        remoteBreakingTick = Long.MIN_VALUE;
        // A missing half loads as air.
        bottom = ESMixedSlabs.normalize(input.read("bottom", BlockState.CODEC).orElse(Blocks.AIR.defaultBlockState()), SlabType.BOTTOM);
        top = ESMixedSlabs.normalize(input.read("top", BlockState.CODEC).orElse(Blocks.AIR.defaultBlockState()), SlabType.TOP);
        if (level != null && level.isClientSide() && (bottom != oldBottom || top != oldTop)) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            ESFlowerSlabs.refresh(level, worldPosition);
        } else if (level != null && !level.isClientSide() && (bottom != oldBottom || top != oldTop)) {
            // Halves loaded into a placed block (a preset item's data) re-derive its state.
            setSlabs(new ESMixedSlabs.SlabPair(bottom, top));
        }
    }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("bottom", BlockState.CODEC, bottom);
        output.store("top", BlockState.CODEC, top);
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Starts from the same data saveAdditional writes and adds the merged stages, which
        // loadAdditional reads on the client.
        CompoundTag tag = saveWithoutMetadata(registries);
        tag.putInt("breaking_bottom", bottomBreaking());
        tag.putInt("breaking_top", topBreaking());
        return tag;
    }

    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
