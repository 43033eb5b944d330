/*
 * Coordinates mixed slab block entity data with the client's block-state prediction. When
 * updateKnownServerState reports that it recorded a server state, ESMixedSlabPackets is told
 * whether that position should expect mixed slab data. As predictions end, each position synced
 * back to its server state is then marked resolved. Once the method returns, pending data is
 * flushed through the connection's block entity data handler, after all syncs for that sequence.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.client.ESMixedSlabPackets;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockStatePredictionHandler.class)
public abstract class MixedSlabPredictionMixin {
	@Inject(method = "updateKnownServerState", at = @At("RETURN"))
	private void extendedslabs$expectSlabData(BlockPos pos, BlockState state,
			CallbackInfoReturnable<Boolean> cir) {
		// A false return from the handler leaves ESMixedSlabPackets untouched for this position.
		if (cir.getReturnValue()) {
			ESMixedSlabPackets.expect(Minecraft.getInstance().level, pos,
					state.getBlock() instanceof ESMixedSlabBlock);
		}
	}

	@WrapOperation(method = "endPredictionsUpTo",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/client/multiplayer/ClientLevel;syncBlockState(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/phys/Vec3;)V"))
	private void extendedslabs$resolveSlabData(ClientLevel level, BlockPos pos, BlockState state,
			Vec3 playerPos, Operation<Void> original) {
		// The sync runs first, so the block already holds its server state when the slab data is
		// marked resolved.
		original.call(level, pos, state, playerPos);
		ESMixedSlabPackets.resolved(level, pos);
	}

	@Inject(method = "endPredictionsUpTo", at = @At("RETURN"))
	private void extendedslabs$applySlabData(int sequence, ClientLevel level,
			CallbackInfo ci) {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		if (connection != null) {
			ESMixedSlabPackets.flush(level, connection::handleBlockEntityData);
		}
	}
}
