/** Stand-in for Minecraft's RecipeSerializer: only what extendedslabs calls. */
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record RecipeSerializer<T extends Recipe<?>>(MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
    public static final RecipeSerializer<StonecutterRecipe> STONECUTTER = register("stonecutting", new RecipeSerializer<>(
            SingleItemRecipe.simpleMapCodec(StonecutterRecipe::new), SingleItemRecipe.simpleStreamCodec(StonecutterRecipe::new)));
    public static final RecipeSerializer<SmeltingRecipe> SMELTING = register("smelting",
            new RecipeSerializer<>(SmeltingRecipe.MAP_CODEC, SmeltingRecipe.STREAM_CODEC));

    private static <T extends Recipe<?>> RecipeSerializer<T> register(String name, RecipeSerializer<T> serializer) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, Identifier.withDefaultNamespace(name), serializer);
    }
}
