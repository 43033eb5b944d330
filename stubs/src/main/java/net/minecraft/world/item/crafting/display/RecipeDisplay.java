/** Stand-in for Minecraft's RecipeDisplay: only what extendedslabs calls. */
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();

    SlotDisplay craftingStation();
}
