/*
 * Hooks shared block-state behaviour so that rule-driven states get their own random ticks and
 * drops, and lamps re-check their power after neighbour changes.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESBlockRules;
import com.mibelix.extendedslabs.util.ESRedstoneLamps;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockRulesStateMixin {
    /**
     * Runs after vanilla's neighbour handling for every state. ESRedstoneLamps.update receives
     * only the level and position and decides itself whether anything there reacts.
     */
    @Inject(method = "handleNeighborChanged", at = @At("RETURN"))
    private void extendedslabs$updateLampPower(Level level, BlockPos pos, Block neighbor,
                                               Orientation orientation, boolean movedByPiston, CallbackInfo callback) {
        ESRedstoneLamps.update(level, pos);
    }

    /**
     * A true result from ESBlockRules.randomTick means the tick was handled, so vanilla's random
     * tick is skipped; false lets vanilla run as usual.
     */
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$decay(ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo callback) {
        if (ESBlockRules.randomTick((BlockState) (Object) this, level, pos)) {
            callback.cancel();
        }
    }

    /**
     * States with rules get their whole drop list from ESBlockRules, replacing vanilla's
     * loot-table result; all other states keep vanilla drops.
     */
    @Inject(method = "getDrops", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$materialDrops(LootParams.Builder params,
                                             CallbackInfoReturnable<List<ItemStack>> callback) {
        BlockState state = (BlockState) (Object) this;
        if (ESBlockRules.hasRules(state)) {
            callback.setReturnValue(ESBlockRules.drops(state, params));
        }
    }
}
