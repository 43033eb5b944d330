/** Stand-in for Forge's RegisterColorHandlersEvent: the block and item colour handlers mods register. */
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

/**
 * Both kinds keep registered colours in their own map, not in the game's BlockColors or ItemColors
 * as Forge's do.
 */
public abstract class RegisterColorHandlersEvent extends Event {
    public static class Block extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.level.block.Block, BlockColor> colors = new HashMap<>();

        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) colors.put(block, color);
        }

        public Map<net.minecraft.world.level.block.Block, BlockColor> colors() { return colors; }
    }

    public static class Item extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.item.Item, ItemColor> colors = new HashMap<>();

        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) colors.put(item.asItem(), color);
        }

        public Map<net.minecraft.world.item.Item, ItemColor> colors() { return colors; }
    }
}
