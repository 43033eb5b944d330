/** Stand-in for Minecraft's SpecialModelWrapper: only its unbaked form, an item model drawn by a special renderer. */
package net.minecraft.client.renderer.item;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;

public class SpecialModelWrapper {
    /** The "minecraft:special" item model: the base model (particles, transforms) and the special model. */
    public record Unbaked(Identifier base, SpecialModelRenderer.Unbaked<?> specialModel) implements ItemModel.Unbaked {
    }
}
