/** Stand-in for Minecraft's SlotDisplay: only what extendedslabs calls. */
package net.minecraft.world.item.crafting.display;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.ItemLike;

public interface SlotDisplay {
    /** A display with its type's id under "type". */
    Codec<SlotDisplay> CODEC = lazy(() -> vanillaTypes().byNameCodec()).dispatch("type", SlotDisplay::type, Type::codec);
    StreamCodec<RegistryFriendlyByteBuf, SlotDisplay> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    <T> Stream<T> resolve(ContextMap context, DisplayContentsFactory<T> factory);

    SlotDisplay.Type<? extends SlotDisplay> type();

    /**
     * Always true here, also for single item displays, which in Minecraft answer by whether their
     * item is enabled by the flags.
     */
    default boolean isEnabled(FeatureFlagSet flags) { return true; }

    /** The registry of display types, with vanilla's own types registered. */
    private static Registry<Type<?>> vanillaTypes() {
        Registry<Type<?>> registry = BuiltInRegistries.SLOT_DISPLAY;
        // Only three display types are registered here; Minecraft also has types such as empty,
        // any_fuel, tag and with_remainder, which this codec cannot read.
        register(registry, "item", ItemSlotDisplay.TYPE);
        register(registry, "item_stack", ItemStackSlotDisplay.TYPE);
        register(registry, "composite", Composite.TYPE);
        return registry;
    }

    private static void register(Registry<Type<?>> registry, String name, Type<?> type) {
        if (!registry.containsKey(Identifier.withDefaultNamespace(name))) Registry.register(registry, Identifier.withDefaultNamespace(name), type);
    }

    /** A codec got when used: the display classes are all initialised by then. */
    private static <A> Codec<A> lazy(Supplier<Codec<A>> codec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return codec.get().encodeStart(ops, input); }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return codec.get().parse(ops, input); }
        };
    }

    record Type<T extends SlotDisplay>(MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {}

    record ItemSlotDisplay(Holder<Item> item) implements SlotDisplay {
        public static final MapCodec<ItemSlotDisplay> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Item.CODEC.fieldOf("item").forGetter(ItemSlotDisplay::item)).apply(instance, ItemSlotDisplay::new));
        public static final Type<ItemSlotDisplay> TYPE =
                new Type<>(MAP_CODEC, ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec()));

        public ItemSlotDisplay(ItemLike item) { this(BuiltInRegistries.ITEM.wrapAsHolder(item.asItem())); }

        @Override
        public Type<ItemSlotDisplay> type() { return TYPE; }

        @Override
        public <T> Stream<T> resolve(ContextMap context, DisplayContentsFactory<T> factory) {
            return factory instanceof DisplayContentsFactory.ForStacks<T> stacks ? Stream.of(stacks.forStack(item.value())) : Stream.empty();
        }
    }

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
        public static final MapCodec<ItemStackSlotDisplay> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                ItemStackTemplate.CODEC.fieldOf("item").forGetter(ItemStackSlotDisplay::stack)).apply(instance, ItemStackSlotDisplay::new));
        public static final Type<ItemStackSlotDisplay> TYPE =
                new Type<>(MAP_CODEC, ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec()));

        @Override
        public Type<ItemStackSlotDisplay> type() { return TYPE; }

        @Override
        public <T> Stream<T> resolve(ContextMap context, DisplayContentsFactory<T> factory) {
            return factory instanceof DisplayContentsFactory.ForStacks<T> stacks ? Stream.of(stacks.forStack(stack.create())) : Stream.empty();
        }
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        public static final MapCodec<Composite> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                SlotDisplay.<SlotDisplay>lazy(() -> CODEC).listOf().fieldOf("contents").forGetter(Composite::contents)).apply(instance, Composite::new));
        public static final Type<Composite> TYPE = new Type<>(MAP_CODEC, ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec()));

        @Override
        public Type<Composite> type() { return TYPE; }

        @Override
        public <T> Stream<T> resolve(ContextMap context, DisplayContentsFactory<T> factory) {
            return contents.stream().flatMap(display -> display.resolve(context, factory));
        }

        @Override
        public boolean isEnabled(FeatureFlagSet flags) { return contents.stream().allMatch(display -> display.isEnabled(flags)); }
    }
}
