/*
 * Overrides redstone queries on every block state for the states that ESRedstoneMaterials marks.
 * HEAD injections that call setReturnValue cancel the vanilla method, so unmarked states fall
 * through unchanged. Power sources report as signal sources with a weak signal of 15 and a strong
 * signal of 0, and wire connects to them. Ore random ticking follows LIT. Attacks and both kinds
 * of use call activate after the vanilla handling.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESRedstoneMaterials;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class RedstoneMaterialStateMixin {

    @Inject(method = "isSignalSource", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$redstoneSource(CallbackInfoReturnable<Boolean> callback) {
        // Any power-source state counts as a signal source, whatever its own block class returns.
        if (ESRedstoneMaterials.isPowerSource((BlockState)(Object)this)) callback.setReturnValue(true);
    }

    @Inject(method = "getOwnSignal", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$ownPower(BlockGetter level, BlockPos position, CallbackInfoReturnable<Integer> callback) {
        // The own signal is the maximum strength of 15, with no dependence on the position.
        if (ESRedstoneMaterials.isPowerSource((BlockState)(Object)this)) callback.setReturnValue(15);
    }

    @Inject(method = "getSignal", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$power(
        BlockGetter level,
        BlockPos position,
        Direction direction,
        CallbackInfoReturnable<Integer> callback
    ) {
        // The weak signal is 15 toward every direction, so adjacent wire or components read full
        // power.
        if (ESRedstoneMaterials.isPowerSource((BlockState)(Object)this)) callback.setReturnValue(15);
    }

    @Inject(method = "getDirectSignal", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$directPower(
        BlockGetter level,
        BlockPos position,
        Direction direction,
        CallbackInfoReturnable<Integer> callback
    ) {
        // The strong (direct) signal is 0, so the block does not strongly power the block behind
        // it. Only its weak signal of 15 reaches neighbours.
        if (ESRedstoneMaterials.isPowerSource((BlockState)(Object)this)) callback.setReturnValue(0);
    }

    @Inject(method = "shouldRedstoneWireConnectTo", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$connectWire(
        BlockGetter level,
        BlockPos position,
        Direction direction,
        CallbackInfoReturnable<Boolean> callback
    ) {
        // Wire connects from any real side. It refuses only when direction is null, so a power
        // source yields false in that case.
        if (ESRedstoneMaterials.isPowerSource((BlockState)(Object)this)) callback.setReturnValue(direction != null);
    }

    @Inject(method = "isRandomlyTicking", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$tickLitOre(CallbackInfoReturnable<Boolean> callback) {
        BlockState state = (BlockState)(Object)this;
        // For ores, random ticking equals LIT: a lit ore returns true and gets random ticks, and
        // an unlit one returns false. This assumes every ore state carries LIT, since getValue
        // needs the property.
        if (ESRedstoneMaterials.isOre(state)) callback.setReturnValue(state.getValue(BlockStateProperties.LIT));
    }

    @Inject(method = "attack", at = @At("TAIL"))
    private void extendedslabs$attackOre(Level level, BlockPos position, Player player, CallbackInfo callback) {
        // Runs at TAIL, after vanilla attack handling, for every block state. Any filtering is
        // left to activate.
        ESRedstoneMaterials.activate(level, position);
    }

    @Inject(method = "useItemOn", at = @At("TAIL"))
    private void extendedslabs$useOreItem(
        ItemStack stack,
        Level level,
        Player player,
        InteractionHand hand,
        BlockHitResult hit,
        CallbackInfoReturnable<InteractionResult> callback
    ) {
        // useItemOn has no position parameter, so the clicked block's position comes from the hit
        // result.
        ESRedstoneMaterials.activate(level, hit.getBlockPos());
    }

    @Inject(method = "useWithoutItem", at = @At("TAIL"))
    private void extendedslabs$useOre(
        Level level,
        Player player,
        BlockHitResult hit,
        CallbackInfoReturnable<InteractionResult> callback
    ) {
        // This is the same activation as above for an interaction with an empty hand.
        ESRedstoneMaterials.activate(level, hit.getBlockPos());
    }
}
