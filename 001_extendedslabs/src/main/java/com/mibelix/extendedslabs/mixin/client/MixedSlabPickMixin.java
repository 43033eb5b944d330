/*
 * Changes block picking on the client for mixed slabs. A head injection handles a creative player
 * who is sneaking with Ctrl held over a mixed slab: it puts a preset item for the whole slab in
 * the hand, sends it to the server and cancels vanilla picking. In every other case vanilla
 * picking runs, and the wrap around getCloneItemStack makes the clone come from the aimed half of
 * a mixed slab rather than the combined block.
 */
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
		// Any failed condition returns early and lets vanilla picking go ahead. The pattern match
		// binds hit before the block entity lookup uses it.
		if (minecraft.player == null || minecraft.gameMode == null || !minecraft.player.getAbilities().instabuild || !minecraft.player.isShiftKeyDown()
				|| !Screen.hasControlDown()
				|| !(minecraft.hitResult instanceof BlockHitResult hit)
				|| !(minecraft.level.getBlockEntity(hit.getBlockPos()) instanceof ESMixedSlabBlockEntity mixed)) return;

		// Creative players sneaking with Ctrl held pick the whole mixed slab as a preset item.
		minecraft.player.getInventory().setPickedItem(ESMixedSlabs.preset(mixed));
		// The creative add call addresses inventory-menu slots, where hotbar slot n sits at 36 +
		// n, so selected slot 2 gives slot 38.
		minecraft.gameMode.handleCreativeModeItemAdd(minecraft.player.getMainHandItem(), 36 + minecraft.player.getInventory().selected);
		callback.cancel();
	}

	/**
	 * require = 0 lets the mixin apply even when this call is not found; half-based cloning is
	 * then simply absent.
	 */
	@WrapOperation(method = "pickBlock", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/Block;getCloneItemStack(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Lnet/minecraft/world/item/ItemStack;"), require = 0)
	private ItemStack extendedslabs$pickHalf(Block block, BlockGetter level, BlockPos pos, BlockState state, Operation<ItemStack> original) {
		Minecraft minecraft = (Minecraft) (Object) this;
		if (minecraft.player != null && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
			BlockState half = ESMixedSlabMining.aimedHalf(minecraft.player, pos) == ESMixedSlabMining.TOP ? mixed.top() : mixed.bottom();
			// Passes the half's block and state but keeps the original level and position.
			return original.call(half.getBlock(), level, pos, half);
		}
		return original.call(block, level, pos, state);
	}
}
