/** Stand-in for Minecraft's SelectableRecipe: only what extendedslabs calls. */
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.crafting.display.SlotDisplay;

public record SelectableRecipe<T extends Recipe<?>>(SlotDisplay optionDisplay, Optional<RecipeHolder<T>> recipe) {
    public record SingleInputEntry<T extends Recipe<?>>(Ingredient input, SelectableRecipe<T> recipe) {}

    public record SingleInputSet<T extends Recipe<?>>(List<SingleInputEntry<T>> entries) {}
}
