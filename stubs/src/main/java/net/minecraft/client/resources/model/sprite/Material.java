/** Stand-in for Minecraft's Material: only what extendedslabs calls. */
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

/** A texture of a model; force_translucent marks it as drawn translucent. */
public record Material(Identifier sprite, boolean forceTranslucent) {
    public Material(Identifier sprite) { this(sprite, false); }

    /** The material once baked: its sprite in the atlas (CLIENT group). */
    public record Baked(Material material, net.minecraft.client.renderer.texture.TextureAtlasSprite sprite) {
    }
}
