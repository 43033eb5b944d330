/** Stand-in for Minecraft's InsideBlockEffectApplier: only what extendedslabs calls. */
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {};
}
