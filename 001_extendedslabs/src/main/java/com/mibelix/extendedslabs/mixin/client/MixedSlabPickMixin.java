package com.mibelix.extendedslabs.mixin.client;

import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;
import com.mibelix.extendedslabs.util.ESMixedSlabMining;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MixedSlabPickMixin {
	@Inject(method = "pickBlock", at = @At("HEAD"), cancellable = true)
	private void extendedslabs$pickPreset(CallbackInfo callback) {
		Minecraft minecraft = (Minecraft) (Object) this;
		// Any failed condition returns without cancelling, so the normal pick runs unchanged.
		if (minecraft.f_91074_ == null || minecraft.f_91072_ == null || !minecraft.f_91074_.m_150110_().f_35937_ || !minecraft.f_91074_.m_6144_()
				|| !Screen.m_96637_()
				|| !(minecraft.f_91077_ instanceof BlockHitResult hit)
				|| !(minecraft.f_91073_.m_7702_(hit.m_82425_()) instanceof ESMixedSlabBlockEntity mixed)) return;

		// Creative players sneaking with Ctrl held pick the whole mixed slab as a preset item.
		minecraft.f_91074_.m_150109_().m_36012_(ESMixedSlabs.preset(mixed));
		minecraft.f_91072_.m_105241_(minecraft.f_91074_.m_21205_(), 36 + minecraft.f_91074_.m_150109_().f_35977_);
		// Cancelling stops the rest of pickBlock from replacing the preset with a single half.
		callback.cancel();
	}

	/**
	 * require = 0 lets the mixin apply even if this call is not found. Picking then ignores
	 * halves.
	 */
	@WrapOperation(method = "pickBlock", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/Block;getCloneItemStack(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Lnet/minecraft/world/item/ItemStack;"), require = 0)
	private ItemStack extendedslabs$pickHalf(Block block, BlockGetter level, BlockPos pos, BlockState state, Operation<ItemStack> original) {
		Minecraft minecraft = (Minecraft) (Object) this;
		if (minecraft.f_91074_ != null && level.m_7702_(pos) instanceof ESMixedSlabBlockEntity mixed) {
			// The aimed half's own block and state are passed on, so the pick yields that half's
			// item. aimedHalf returns 1 for the top half.
			BlockState half = ESMixedSlabMining.aimedHalf(minecraft.f_91074_, pos) == 1 ? mixed.top() : mixed.bottom();
			return original.call(half.m_60734_(), level, pos, half);
		}
		return original.call(block, level, pos, state);
	}
}
