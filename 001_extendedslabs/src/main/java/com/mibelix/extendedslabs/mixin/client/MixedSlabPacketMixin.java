/*
 * Lets ESMixedSlabPackets hold back block entity data packets on the client before vanilla handles
 * them.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.client.ESMixedSlabPackets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands a mixed slab's block entity data to ESMixedSlabPackets.defer while its prediction is unsynced. */
@Mixin(ClientPacketListener.class)
public abstract class MixedSlabPacketMixin {
	@Inject(method = "handleBlockEntityData", at = @At("HEAD"), cancellable = true)
	private void extendedslabs$holdSlabData(ClientboundBlockEntityDataPacket packet, CallbackInfo ci) {
		// Runs first in the handler, with the client's current level. When defer returns true the
		// handler returns at once, so vanilla does not apply this packet in this call.
		if (ESMixedSlabPackets.defer(Minecraft.getInstance().level, packet)) ci.cancel();
	}
}
