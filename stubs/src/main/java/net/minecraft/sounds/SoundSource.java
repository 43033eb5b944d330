/** Stand-in for Minecraft's SoundSource: only what extendedslabs calls. */
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
