/** Stand-in for Minecraft's RecipeInput: only what extendedslabs calls. */
package net.minecraft.world.item.crafting;

public interface RecipeInput {}
