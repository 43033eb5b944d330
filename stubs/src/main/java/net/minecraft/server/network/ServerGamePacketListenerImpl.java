/** Stand-in for Minecraft's ServerGamePacketListenerImpl: records what is sent, handles the pick packet plainly. */
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public ServerPlayer player;
    /** Stand-in only: every packet sent to this player, in order. */
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void send(Packet<?> packet) { sent.add(packet); }

    /** Picks the block's item into the selected slot, when the block is within reach. */
    public void handlePickItemFromBlock(ServerboundPickItemFromBlockPacket packet) {
        ServerLevel level = player.level();
        PacketUtils.ensureRunningOnSameThread(packet, this, level);
        BlockPos pos = packet.pos();
        if (!player.isWithinBlockInteractionRange(pos, 1.0) || !level.isLoaded(pos)) return;
        ItemStack stack = new ItemStack(level.getBlockState(pos).getBlock());
        if (!stack.isEmpty()) tryPickItem(stack);
    }

    private void tryPickItem(ItemStack stack) { player.getInventory().setPickedItem(stack); }
}
