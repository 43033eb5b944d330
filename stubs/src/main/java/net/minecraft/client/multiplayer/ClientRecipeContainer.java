/** Stand-in for Minecraft's ClientRecipeContainer: the recipe views the server synced to the client. */
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.world.item.crafting.SelectableRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;

public class ClientRecipeContainer {
    private final SelectableRecipe.SingleInputSet<StonecutterRecipe> stonecutterRecipes;

    /**
     * Takes only the stonecutter list; Minecraft's constructor also takes the synced item property
     * sets.
     */
    public ClientRecipeContainer(SelectableRecipe.SingleInputSet<StonecutterRecipe> stonecutterRecipes) {
        this.stonecutterRecipes = stonecutterRecipes;
    }

    public static ClientRecipeContainer empty() { return new ClientRecipeContainer(new SelectableRecipe.SingleInputSet<>(List.of())); }

    public SelectableRecipe.SingleInputSet<StonecutterRecipe> stonecutterRecipes() { return stonecutterRecipes; }
}
