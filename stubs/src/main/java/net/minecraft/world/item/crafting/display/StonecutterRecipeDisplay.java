/** Stand-in for Minecraft's StonecutterRecipeDisplay: only what extendedslabs calls. */
package net.minecraft.world.item.crafting.display;

public record StonecutterRecipeDisplay(SlotDisplay input, SlotDisplay result, SlotDisplay craftingStation) implements RecipeDisplay {}
