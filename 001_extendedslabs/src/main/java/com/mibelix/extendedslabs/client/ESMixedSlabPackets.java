/*
 * Holds block entity data packets for positions about to become mixed slabs until the client marks
 * them resolved, then hands them over. The order is expect with mixed true, defer to store a
 * packet, resolved, then flush. All state is static and tied to one level, and it is cleared
 * whenever another level is passed in.
 */
package com.mibelix.extendedslabs.client;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;

public final class ESMixedSlabPackets {
    private static final class Pending {
        private ClientboundBlockEntityDataPacket packet;
        private boolean resolved;
    }

    /**
     * Weak, so this holder never keeps a discarded level alive.
     */
    private static WeakReference<ClientLevel> owner = new WeakReference<>(null);
    private static final Map<BlockPos, Pending> pending = new HashMap<>();

    private ESMixedSlabPackets() {
    }

    private static void useLevel(ClientLevel level) {
        if (owner.get() != level) {
            pending.clear();
            owner = new WeakReference<>(level);
        }
    }

    public static void expect(ClientLevel level, BlockPos pos, boolean mixed) {
        useLevel(level);
        if (mixed) {
            // Stored immutable, since a mutable BlockPos key could change after insertion. A
            // repeat call keeps the existing entry and its packet.
            pending.computeIfAbsent(pos.immutable(), ignored -> new Pending());
        } else {
            pending.remove(pos);
        }
    }

    public static boolean defer(ClientLevel level, ClientboundBlockEntityDataPacket packet) {
        useLevel(level);
        var entry = pending.get(packet.getPos());
        if (entry == null) {
            return false;
        }
        // A later packet for the same position replaces the earlier one.
        entry.packet = packet;
        return true;
    }

    public static void resolved(ClientLevel level, BlockPos pos) {
        useLevel(level);
        var entry = pending.get(pos);
        if (entry != null) {
            entry.resolved = true;
        }
    }

    public static void flush(ClientLevel level, Consumer<ClientboundBlockEntityDataPacket> handler) {
        useLevel(level);
        var ready = new ArrayList<ClientboundBlockEntityDataPacket>();
        var iterator = pending.values().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            if (!entry.resolved) {
                continue;
            }
            if (entry.packet != null) {
                ready.add(entry.packet);
            }
            // Resolved entries leave even without a packet; unresolved ones stay for a later
            // flush.
            iterator.remove();
        }
        // Handlers run after the loop, so they may call back into this class without disturbing
        // the iteration.
        ready.forEach(handler);
    }
}
