/** Stand-in for JEI's IPlaceable: an element placed at a position of the recipe area. */
package mezz.jei.api.gui.placement;

public interface IPlaceable<THIS extends IPlaceable<THIS>> {
    THIS setPosition(int x, int y);
}
