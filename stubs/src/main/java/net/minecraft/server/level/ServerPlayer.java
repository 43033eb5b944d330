/** Stand-in for Minecraft's ServerPlayer: only what extendedslabs calls. */
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;

    public ServerPlayer(ServerLevel level) {
        super(level);
        // Minecraft assigns the connection when the player joins, not here.
        this.connection = new ServerGamePacketListenerImpl(this);
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }
}
