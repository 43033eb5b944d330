/** Stand-in for Minecraft's ItemStackTemplate: only what extendedslabs calls. */
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public record ItemStackTemplate(Holder<Item> item, int count) {
    /** {"id": "ns:path", "count": n}, the count left out when 1. */
    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Item.CODEC.fieldOf("id").forGetter(ItemStackTemplate::item),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count)
    ).apply(instance, ItemStackTemplate::new));

    public ItemStackTemplate(ItemLike item, int count) { this(BuiltInRegistries.ITEM.wrapAsHolder(item.asItem()), count); }

    public ItemStackTemplate(ItemLike item) { this(item, 1); }

    public ItemStack create() { return new ItemStack(item.value(), count); }
}
