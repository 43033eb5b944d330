/** Stand-in for Minecraft's HoeItem: only what extendedslabs calls. */
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class HoeItem extends Item {
    public HoeItem(Item.Properties properties) { super(properties); }

    /** Vanilla's own hoe action is not rebuilt: the plain item does nothing. */
    @Override
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
}
