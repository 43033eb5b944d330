/** Stand-in for Forge's IClientItemExtensions: an item's client hooks, handed on by Item.initializeClient. */
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.special.SpecialModelRenderer;

public interface IClientItemExtensions {
    /** The renderer that draws the item in place of its model; null keeps the model. */
    default SpecialModelRenderer<?> getCustomRenderer() { return null; }
}
