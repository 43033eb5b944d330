/*
 * Lets grass-style spreading blocks work on material stored inside slabs. Each world read in
 * randomTick returns a view state from ESMaterialGrowth. Each write becomes either a mixed-slab
 * placement or a replacement state, and ESMaterialGrowth can answer the survival check before
 * vanilla does. Raw reads and the final write run inside actual, and view-dependent work runs
 * inside withView.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESMaterialGrowth;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SpreadingSnowyBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(SpreadingSnowyBlock.class)
public abstract class GrassSpreadMixin {
    @WrapOperation(method = "randomTick", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;"))
    private BlockState extendedslabs$readMaterial(ServerLevel level, BlockPos pos, Operation<BlockState> original) {
        BlockState state = ESMaterialGrowth.actual(() -> original.call(level, pos));
        return ESMaterialGrowth.withView(level, () -> ESMaterialGrowth.view(level, pos, state));
    }

    @WrapOperation(method = "randomTick", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;setBlockAndUpdate(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Z"))
    private boolean extendedslabs$writeMaterial(ServerLevel level, BlockPos pos, BlockState requested,
                                                Operation<Boolean> original) {
        // A non-null result means the write was handled as a mixed slab, and it is returned as is.
        Boolean mixed = ESMaterialGrowth.withView(level,
                () -> ESMaterialGrowth.placeMixed(level, pos, requested));
        if (mixed != null) {
            return mixed;
        }

        BlockState replacement = ESMaterialGrowth.withView(level, () -> ESMaterialGrowth.placement(level, pos, requested));
        // A null replacement cancels the write, and the tick sees it as failed.
        if (replacement == null) {
            return false;
        }

        return ESMaterialGrowth.actual(() -> {
            // The state is captured before the write, so a replaced double slab can be detected
            // afterwards.
            BlockState before = level.getBlockState(pos);
            boolean changed = original.call(level, pos, replacement);
            // Replacing a double slab: resend the block to every player tracking the chunk
            if (changed && before.getBlock() instanceof SlabBlock
                    && before.getValue(SlabBlock.TYPE) == SlabType.DOUBLE) {
                ClientboundBlockUpdatePacket packet = new ClientboundBlockUpdatePacket(level, pos);
                // Shifting by 4 gives chunk coordinates; for example, x 37 is chunk 2 and x -1 is
                // chunk -1. Passing false asks for every tracking player, not only those at the
                // edge of view distance.
                for (ServerPlayer player : level.getChunkSource().chunkMap.getPlayers(
                        new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4), false)) {
                    player.connection.send(packet);
                }
            }
            return changed;
        });
    }

    @WrapMethod(method = "canStayAlive")
    private static boolean extendedslabs$exposedSurface(BlockState state, LevelReader level, BlockPos pos,
                                                        Operation<Boolean> original) {
        return ESMaterialGrowth.actual(() -> {
            // A null from canGrow defers to vanilla's own exposure check.
            Boolean result = ESMaterialGrowth.canGrow(level, pos);
            return result != null ? result : original.call(state, level, pos);
        });
    }
}
