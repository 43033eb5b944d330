/** Stand-in for Minecraft's AxeItem: only what extendedslabs calls. */
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class AxeItem extends Item {
    public AxeItem(Item.Properties properties) { super(properties); }

    /** Vanilla's own axe action is not rebuilt: the plain item does nothing. */
    @Override
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
}
