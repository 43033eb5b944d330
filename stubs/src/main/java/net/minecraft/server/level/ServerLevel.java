/** Stand-in for Minecraft's ServerLevel: a server-side stand-in Level. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel() { super(false); }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    /**
     * Builds a fresh list on each call, where Minecraft returns the level's own player list.
     */
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    /** Plain: Minecraft sends the crack stage to nearby players. */
    @Override
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}
}
