/** Stand-in for Minecraft's ClientGamePacketListener: only what extendedslabs calls. */
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
