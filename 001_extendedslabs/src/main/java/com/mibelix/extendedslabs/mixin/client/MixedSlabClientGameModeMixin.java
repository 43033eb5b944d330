/*
 * Keeps client-side mining in step with which half of a mixed slab is being dug. When digging
 * starts, the block entity's bottom and top states and the aimed mode from ESMixedSlabMining are
 * recorded. A later sameDestroyTarget check then reports false if any of those have changed, so
 * the client treats the block as a new target. destroyBlock runs between ESMixedSlabMining.begin
 * and end.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.util.ESMixedSlabMining;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public class MixedSlabClientGameModeMixin {
	@Shadow @Final private Minecraft minecraft;
	@Unique private BlockState extendedslabs$bottom;
	@Unique private BlockState extendedslabs$top;
	/**
	 * -1 means the current dig did not start on a mixed slab.
	 */
	@Unique private int extendedslabs$mode = -1;

	@Inject(method = "startDestroyBlock", at = @At("RETURN"))
	private void extendedslabs$rememberHalf(BlockPos pos, Direction direction,
			CallbackInfoReturnable<Boolean> callback) {
		// Reset first so that digging an ordinary block leaves no stale slab data behind.
		extendedslabs$bottom = null;
		extendedslabs$top = null;
		extendedslabs$mode = -1;
		if (minecraft.level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
			extendedslabs$bottom = mixed.bottom();
			extendedslabs$top = mixed.top();
			extendedslabs$mode = ESMixedSlabMining.aimedMode(minecraft.player, pos);
		}
	}

	@Inject(method = "sameDestroyTarget", at = @At("RETURN"), cancellable = true)
	private void extendedslabs$restartWhenHalfChanges(BlockPos pos, CallbackInfoReturnable<Boolean> callback) {
		// Only a target that the original check already accepts can be turned into a mismatch.
		if (!callback.getReturnValue()) { return; }
		if (minecraft.level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
			// The states are compared by reference, so replacing either half or aiming at a
			// different mode counts as a change.
			if (mixed.bottom() != extendedslabs$bottom || mixed.top() != extendedslabs$top ||
					ESMixedSlabMining.aimedMode(minecraft.player, pos) != extendedslabs$mode) {
				callback.setReturnValue(false);
			}
		} else if (extendedslabs$mode != -1) {
			callback.setReturnValue(false);
		}
	}

	@WrapMethod(method = "destroyBlock")
	private boolean extendedslabs$predictHalfRemoval(BlockPos pos, Operation<Boolean> original) {
		// begin returns the previous destruction context, and the finally block hands it back to
		// end even if the original call throws.
		ESMixedSlabMining.Destruction previous = ESMixedSlabMining.begin(minecraft.player, pos);
		try {
			return original.call(pos);
		} finally {
			ESMixedSlabMining.end(previous);
		}
	}
}
