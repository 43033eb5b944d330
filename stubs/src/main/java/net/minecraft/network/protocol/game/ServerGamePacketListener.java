/** Stand-in for Minecraft's ServerGamePacketListener: only what extendedslabs calls. */
package net.minecraft.network.protocol.game;

public interface ServerGamePacketListener {
}
