/** Stand-in for JEI's IRecipeExtrasBuilder: widgets beside a recipe's slots. */
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.placement.IPlaceable;

public interface IRecipeExtrasBuilder {
    /** The arrow from inputs to output. */
    IPlaceable<?> addRecipeArrowWidget();
}
