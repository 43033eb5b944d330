/** Stand-in for JEI's IRecipeSlotBuilder: one slot of a recipe layout, its background and ingredients. */
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();

    IRecipeSlotBuilder add(Ingredient ingredient);

    IRecipeSlotBuilder add(SlotDisplay display);
}
