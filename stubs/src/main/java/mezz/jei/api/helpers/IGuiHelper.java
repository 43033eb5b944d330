/** Stand-in for JEI's IGuiHelper: makes drawables. */
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.level.ItemLike;

public interface IGuiHelper {
    /** An item's 16x16 icon. */
    IDrawable createDrawableItemLike(ItemLike item);
}
