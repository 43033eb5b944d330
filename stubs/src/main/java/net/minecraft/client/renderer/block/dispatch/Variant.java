/** Stand-in for Minecraft's Variant: only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch;

import net.minecraft.resources.Identifier;

/** A model with its x and y turns (0, 90, 180, 270) and UV lock. */
public record Variant(Identifier modelLocation, int x, int y, boolean uvLock) {
    public Variant(Identifier modelLocation) { this(modelLocation, 0, 0, false); }

    public Variant withXRot(int x) { return new Variant(modelLocation, x, y, uvLock); }

    public Variant withYRot(int y) { return new Variant(modelLocation, x, y, uvLock); }

    public Variant withUvLock(boolean uvLock) { return new Variant(modelLocation, x, y, uvLock); }

    public Variant with(VariantMutator mutator) { return mutator.apply(this); }
}
