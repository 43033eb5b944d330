/** Stand-in for Minecraft's Ingredient: only what extendedslabs calls. */
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private static final Codec<List<Holder<Item>>> LIST_CODEC = Item.CODEC.listOf();
    /** One item id, or a list of item ids. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient input) {
            return input.items.size() == 1 ? Item.CODEC.encodeStart(ops, input.items.getFirst()) : LIST_CODEC.encodeStart(ops, input.items);
        }

        @Override
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            // Only item ids are read here: Minecraft's ingredient codec also takes a "#" tag and
            // rejects an empty list, which parses here to an ingredient matching nothing.
            DataResult<Holder<Item>> single = Item.CODEC.parse(ops, input);
            return single.result().isPresent() ? single.map(item -> new Ingredient(List.of(item)))
                    : LIST_CODEC.parse(ops, input).map(Ingredient::new);
        }
    };
    private final List<Holder<Item>> items;

    private Ingredient(List<Holder<Item>> items) { this.items = List.copyOf(items); }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(item -> BuiltInRegistries.ITEM.wrapAsHolder(item.asItem())).toList());
    }

    public List<Holder<Item>> items() { return items; }

    @Override
    public boolean test(ItemStack stack) { return items.stream().anyMatch(item -> stack.is(item.value())); }

    public SlotDisplay display() {
        return items.size() == 1 ? new SlotDisplay.ItemSlotDisplay(items.getFirst())
                : new SlotDisplay.Composite(items.stream().<SlotDisplay>map(SlotDisplay.ItemSlotDisplay::new).toList());
    }

    @Override
    public boolean equals(Object other) { return other instanceof Ingredient ingredient && items.equals(ingredient.items); }

    @Override
    public int hashCode() { return items.hashCode(); }
}
