/*
 * Takes over the server's pick-block packet when the targeted block entity is a mixed slab. It
 * hands the chosen stack to vanilla tryPickItem and cancels the vanilla handler. For an
 * out-of-range or unloaded position, or any other block, it returns early and vanilla handling
 * runs as usual.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;
import com.mibelix.extendedslabs.util.ESMixedSlabMining;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class MixedSlabPickMixin {
    @Shadow
    public ServerPlayer player;

    @Shadow
    private void tryPickItem(ItemStack stack) {
        throw new AssertionError();
    }

    @Inject(method = "handlePickItemFromBlock", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$pickMixedSlab(ServerboundPickItemFromBlockPacket packet, CallbackInfo callback) {
        ServerLevel level = player.level();
        // Packet handlers can first be called off the server thread. When not on it, this call
        // reschedules the packet and throws to abort the current run, so the logic below runs only
        // on the server thread.
        PacketUtils.ensureRunningOnSameThread(packet, (ServerGamePacketListenerImpl) (Object) this, level);
        BlockPos pos = packet.pos();
        // The range check allows one extra block beyond the player's normal interaction range.
        if (!player.isWithinBlockInteractionRange(pos, 1) || !level.isLoaded(pos)
                || !(level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed)) return;
        // Creative shift-pick yields the whole mixed slab, otherwise the aimed half.
        ItemStack stack = player.hasInfiniteMaterials() && packet.includeData() && player.isShiftKeyDown()
                ? ESMixedSlabs.preset(mixed)
                : new ItemStack((ESMixedSlabMining.aimedHalf(player, pos) == ESMixedSlabMining.TOP
                ? mixed.top() : mixed.bottom()).getBlock());
        // Otherwise the stack is one item of the aimed half's block, for example the top state's
        // block when the top half is aimed at. Cancelling afterwards keeps vanilla from picking
        // the block again.
        tryPickItem(stack);
        callback.cancel();
    }
}
