/** Stand-in for Minecraft's ParticleOptions: only what extendedslabs calls. */
package net.minecraft.core.particles;

public interface ParticleOptions {
}
