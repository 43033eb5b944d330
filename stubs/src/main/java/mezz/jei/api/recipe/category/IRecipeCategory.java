/** Stand-in for JEI's IRecipeCategory: how JEI shows the recipes of one type. */
package mezz.jei.api.recipe.category;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public interface IRecipeCategory<T> {
    IRecipeType<T> getRecipeType();

    Component getTitle();

    IDrawable getIcon();

    int getWidth();

    int getHeight();

    void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses);

    default void createRecipeExtras(IRecipeExtrasBuilder builder, T recipe, IFocusGroup focuses) {}

    /** A recipe's unique id, or null when it has none. */
    default Identifier getIdentifier(T recipe) { return null; }
}
