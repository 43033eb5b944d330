/** Stand-in for Minecraft's Item: only what extendedslabs calls. */
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Unlike Minecraft, whose item codec rejects minecraft:air, CODEC here has no check against air.
 */
public class Item implements ItemLike {
    /** The item of each block, which Block.asItem() reads; BlockItem fills it. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    /** An item holder as its id, "ns:path". */
    public static final Codec<Holder<Item>> CODEC = BuiltInRegistries.ITEM.byNameCodec()
            .xmap(BuiltInRegistries.ITEM::wrapAsHolder, Holder::value);
    private final ResourceKey<Item> id;
    private final String descriptionId;

    public Item(Item.Properties properties) {
        if (properties.id == null) throw new NullPointerException("Item id not set");
        this.id = properties.id;
        this.descriptionId = (properties.blockDescriptionPrefix ? "block." : "item.")
                + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
    }

    @Override
    public Item asItem() { return this; }

    public String getDescriptionId() { return descriptionId; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> builder, TooltipFlag flag) {}

    /** Forge's patch: the item hands its client extensions to the consumer (none by default). */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    @Override
    public String toString() { return id.identifier().toString(); }

    public static class Properties {
        ResourceKey<Item> id;
        boolean blockDescriptionPrefix;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        /** The description id becomes "block.ns.path" instead of "item.ns.path". */
        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        HolderLookup.Provider registries();
    }
}
