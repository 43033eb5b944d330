/*
 * Wraps the block-state lookup in the particle engine's crack method so that cracking particles on
 * a mixed slab use one of its two stored halves instead of the combined block. If the block is not
 * a mixed slab or has no matching block entity, the original state passes through unchanged.
 */
package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.util.ESMixedSlabMining;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ParticleEngine.class)
public class MixedSlabParticleMixin {
	@WrapOperation(method = "crack", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;"))
	private BlockState extendedslabs$useSlabEffects(ClientLevel level, BlockPos pos, Operation<BlockState> original) {
		BlockState state = original.call(level, pos);
		if (!(state.getBlock() instanceof ESMixedSlabBlock) || !(level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed)) return state;

		// Use the aimed half when looking at this block, otherwise the half with more breaking progress.
		Minecraft minecraft = Minecraft.getInstance();
		// Half 1 means the top. When the player's hit result targets this exact position,
		// ESMixedSlabMining's aimed half decides. Otherwise breaking progress is compared, and a
		// tie such as 0 against 0 picks the bottom.
		int half;
		if (minecraft.player != null && minecraft.hitResult instanceof BlockHitResult hit && hit.getBlockPos().equals(pos)) half = ESMixedSlabMining.aimedHalf(minecraft.player, pos);
		else half = mixed.topBreaking() > mixed.bottomBreaking() ? 1 : 0;
		return half == 1 ? mixed.top() : mixed.bottom();
	}

}
