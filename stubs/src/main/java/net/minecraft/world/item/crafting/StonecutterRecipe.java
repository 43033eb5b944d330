/** Stand-in for Minecraft's StonecutterRecipe: only what extendedslabs calls. */
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;

public class StonecutterRecipe extends SingleItemRecipe {
    public StonecutterRecipe(Recipe.CommonInfo commonInfo, Ingredient input, ItemStackTemplate result) {
        super(commonInfo, input, result);
    }

    @Override
    public RecipeType<StonecutterRecipe> getType() { return RecipeType.STONECUTTING; }

    @Override
    public RecipeSerializer<StonecutterRecipe> getSerializer() { return RecipeSerializer.STONECUTTER; }

    /** The result as the stonecutter shows it among its options. */
    public SlotDisplay resultDisplay() { return new SlotDisplay.ItemStackSlotDisplay(result()); }

    @Override
    public List<RecipeDisplay> display() {
        return List.of(new StonecutterRecipeDisplay(input().display(), resultDisplay(),
                new SlotDisplay.ItemSlotDisplay(Items.STONECUTTER)));
    }
}
