/*
 * Ties server-side mining to mixed slabs through ESMixedSlabMining. Start and abort actions record
 * or clear the half a player is mining. destroyBlock runs between begin and end, and end receives
 * the value begin returned. Inside destroyBlock, the tool-wear call is repeated for each slab the
 * current destruction reports.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESMixedSlabMining;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayerGameMode.class)
public class MixedSlabServerGameModeMixin {
    @Shadow
    @Final
    protected ServerPlayer player;

    @Inject(method = "handleBlockBreakAction", at = @At("HEAD"))
    private void extendedslabs$rememberHalf(BlockPos pos, ServerboundPlayerActionPacket.Action action,
                                            Direction direction, int maxY, int sequence, CallbackInfo callback) {
        // Only start and abort are tracked, so other actions such as stop leave the remembered
        // half unchanged.
        if (action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK)
            ESMixedSlabMining.start(player, pos);
        else if (action == ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK)
            ESMixedSlabMining.stop(player);
    }

    @WrapMethod(method = "destroyBlock")
    private boolean extendedslabs$destroyHalf(BlockPos pos, Operation<Boolean> original) {
        ESMixedSlabMining.Destruction previous = ESMixedSlabMining.begin(player, pos);
        // The finally block passes end the value from begin even if the vanilla destroy throws, so
        // a failed break does not leave its destruction current.
        try {
            return original.call(pos);
        } finally {
            ESMixedSlabMining.end(previous);
        }
    }

    @WrapOperation(method = "destroyBlock",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;mineBlock(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/player/Player;)V"))
    private void extendedslabs$damageToolForEachHalf(ItemStack tool, Level level, BlockState state, BlockPos pos,
                                                     Player player, Operation<Void> original) {
        // With no current destruction for this level and position, wear runs once with the
        // original state. Otherwise each slab passes its own state. For example, a tool with one
        // durability left breaking two slabs wears only for the first slab if that empties the
        // stack.
        ESMixedSlabMining.Destruction destruction = ESMixedSlabMining.current(level, pos);
        if (destruction == null) {
            original.call(tool, level, state, pos, player);
            return;
        }
        // Apply tool wear once per broken slab while the tool lasts.
        for (BlockState slab : destruction.slabs())
            if (!tool.isEmpty()) original.call(tool, level, slab, pos, player);
    }
}
