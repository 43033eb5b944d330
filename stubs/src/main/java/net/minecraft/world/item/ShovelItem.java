/** Stand-in for Minecraft's ShovelItem: only what extendedslabs calls. */
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class ShovelItem extends Item {
    public ShovelItem(Item.Properties properties) { super(properties); }

    /** Vanilla's own shovel action is not rebuilt: the plain item does nothing. */
    @Override
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
}
