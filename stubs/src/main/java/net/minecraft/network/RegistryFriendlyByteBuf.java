/** Stand-in for Minecraft's RegistryFriendlyByteBuf: only what extendedslabs calls. */
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {}
}
