/** Stand-in for Minecraft's BlockStatePredictionHandler: server states held back while the client predicts. */
package net.minecraft.client.multiplayer.prediction;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BlockStatePredictionHandler {
    private final Map<BlockPos, Verified> serverVerifiedStates = new LinkedHashMap<>();

    private static final class Verified {
        private final int sequence;
        private final Vec3 playerPos;
        private BlockState blockState;

        private Verified(int sequence, BlockState blockState, Vec3 playerPos) {
            this.sequence = sequence;
            this.blockState = blockState;
            this.playerPos = playerPos;
        }
    }

    private int currentSequenceNr;

    /** Starts a new prediction (one player action); its sequence number grows. */
    public BlockStatePredictionHandler startPredicting() {
        currentSequenceNr++;
        return this;
    }

    public int currentSequence() { return currentSequenceNr; }

    /** Remembers the state the server last confirmed at pos, before the current prediction changes it. */
    public void retainKnownServerState(BlockPos pos, BlockState state, LocalPlayer player) {
        serverVerifiedStates.compute(pos.immutable(), (key, old) -> old == null
                ? new Verified(currentSequenceNr, state, player.position()) : new Verified(currentSequenceNr, old.blockState, old.playerPos));
    }

    /** True when pos is predicted; its held server state becomes state. */
    public boolean updateKnownServerState(BlockPos pos, BlockState state) {
        Verified verified = serverVerifiedStates.get(pos);
        if (verified == null) return false;
        verified.blockState = state;
        return true;
    }

    /** Ends the predictions up to the sequence: each held server state is written back into the level. */
    public void endPredictionsUpTo(int sequence, ClientLevel level) {
        Iterator<Map.Entry<BlockPos, Verified>> iterator = serverVerifiedStates.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Verified> entry = iterator.next();
            if (entry.getValue().sequence <= sequence) {
                iterator.remove();
                level.syncBlockState(entry.getKey(), entry.getValue().blockState, entry.getValue().playerPos);
            }
        }
    }
}
