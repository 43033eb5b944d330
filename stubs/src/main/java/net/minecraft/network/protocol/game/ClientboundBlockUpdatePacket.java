/** Stand-in for Minecraft's ClientboundBlockUpdatePacket: only what extendedslabs calls. */
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No stream codec or handle method here, unlike Minecraft's packet, which has both.
 */
public class ClientboundBlockUpdatePacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockState blockState;

    public ClientboundBlockUpdatePacket(BlockGetter level, BlockPos pos) {
        this.pos = pos.immutable();
        this.blockState = level.getBlockState(pos);
    }

    public BlockPos getPos() { return pos; }

    public BlockState getBlockState() { return blockState; }
}
