/** Stand-in for Minecraft's ItemModelUtils: only what extendedslabs calls. */
package net.minecraft.client.data.models.model;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.SpecialModelWrapper;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;

public final class ItemModelUtils {
    private ItemModelUtils() {}

    public static ItemModel.Unbaked specialModel(Identifier base, SpecialModelRenderer.Unbaked<?> specialModel) {
        return new SpecialModelWrapper.Unbaked(base, specialModel);
    }
}
