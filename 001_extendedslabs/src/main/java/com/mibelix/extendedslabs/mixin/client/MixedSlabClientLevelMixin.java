/*
 * Routes client breaking progress and breaking particles through mixed-slab logic. Every
 * destroyBlockProgress call is first forwarded to ESMixedSlabMining.progress with the same id,
 * position and stage, before the level handles it. When breaking effects read the block state of a
 * mixed slab, the state of one half is substituted so the particles match that half.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.util.ESMixedSlabMining;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public class MixedSlabClientLevelMixin {
	@Inject(method = "destroyBlockProgress",
			at = @At("HEAD"))
	private void extendedslabs$trackHalfProgress(int id, BlockPos pos, int stage,
			CallbackInfo callback) {
		ESMixedSlabMining.progress((ClientLevel) (Object) this, id, pos, stage);
	}

	@WrapOperation(method = "addBreakingBlockEffects",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/client/multiplayer/ClientLevel;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;"))
	private BlockState extendedslabs$useSlabEffects(ClientLevel level, BlockPos pos,
			Operation<BlockState> original) {
		BlockState state = original.call(level, pos);
		// Both checks are required; a mixed slab block without the expected block entity returns
		// its own state.
		if (state.getBlock() instanceof ESMixedSlabBlock &&
				level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
			Minecraft minecraft = Minecraft.getInstance();
			// If the crosshair is on this block, the aimed half decides. Otherwise the half with
			// the larger breaking value wins and a tie picks the bottom; for example, top 3 and
			// bottom 3 give 0, the bottom state.
			int half = minecraft.player != null && minecraft.hitResult instanceof BlockHitResult hit &&
					hit.getBlockPos().equals(pos) ? ESMixedSlabMining.aimedHalf(minecraft.player, pos) :
					mixed.topBreaking() > mixed.bottomBreaking() ? 1 : 0;
			return half == 1 ? mixed.top() : mixed.bottom();
		}
		return state;
	}
}
