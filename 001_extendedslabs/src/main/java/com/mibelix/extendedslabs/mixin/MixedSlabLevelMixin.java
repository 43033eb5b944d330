/*
 * Intercepts Level.setBlock with flags and update limit, so every block write is checked.
 * ESMaterialGrowth first decides whether the write becomes a mixed-slab placement, then may
 * substitute or veto the state. Only after that does the vanilla write run, and ESMixedSlabMining
 * can replace the state once more.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESBlockRules;
import com.mibelix.extendedslabs.util.ESFlowerSlabs;
import com.mibelix.extendedslabs.util.ESMaterialGrowth;
import com.mibelix.extendedslabs.util.ESMixedSlabMining;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Level.class)
public class MixedSlabLevelMixin {
    @WrapMethod(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z")
    private boolean extendedslabs$keepOtherHalf(BlockPos pos, BlockState state, int flags, int limit,
                                                Operation<Boolean> original) {
        Level level = (Level) (Object) this;
        Boolean mixed = ESMaterialGrowth.placeMixed(level, pos, state);
        // A non-null answer means placeMixed handled the write itself, so its result is returned
        // without calling vanilla setBlock.
        if (mixed != null) return mixed;
        // A null placement vetoes the change.
        BlockState replacement = ESMaterialGrowth.placement(level, pos, state);
        return replacement != null && ESMaterialGrowth.actual(() -> {
            // After a successful change, the server applies ESBlockRules.afterChange and the
            // client refreshes flower slabs. A false result skips both.
            boolean changed = original.call(pos, ESMixedSlabMining.replacement(level, pos, replacement), flags, limit);
            if (changed && level instanceof ServerLevel server) ESBlockRules.afterChange(server, pos);
            else if (changed && level.isClientSide()) ESFlowerSlabs.refresh(level, pos);
            return changed;
        });
    }
}
