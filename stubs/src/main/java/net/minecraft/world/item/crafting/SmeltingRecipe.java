/** Stand-in for Minecraft's SmeltingRecipe: only what extendedslabs calls. */
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.RecipeDisplay;

/**
 * Reads no cooking book category here; Minecraft's smelting recipe extends its cooking recipe
 * base, which also reads a "category" field defaulting to misc.
 */
public class SmeltingRecipe implements Recipe<SingleRecipeInput> {
    /** The common info keeps its default here: the recipe's other four fields are read and written. */
    public static final MapCodec<SmeltingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(SmeltingRecipe::input),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(SmeltingRecipe::result),
            Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(SmeltingRecipe::experience),
            Codec.INT.optionalFieldOf("cookingtime", 200).forGetter(SmeltingRecipe::cookingTime)
    ).apply(instance, (input, result, experience, cookingTime) ->
            new SmeltingRecipe(new Recipe.CommonInfo(true), input, result, experience, cookingTime)));
    public static final StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec());
    private final Recipe.CommonInfo commonInfo;
    private final Ingredient input;
    private final ItemStackTemplate result;
    private final float experience;
    private final int cookingTime;

    public SmeltingRecipe(Recipe.CommonInfo commonInfo, Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
        this.commonInfo = commonInfo;
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public Recipe.CommonInfo commonInfo() { return commonInfo; }

    public Ingredient input() { return input; }

    public ItemStackTemplate result() { return result; }

    public float experience() { return experience; }

    public int cookingTime() { return cookingTime; }

    @Override
    public RecipeType<SmeltingRecipe> getType() { return RecipeType.SMELTING; }

    @Override
    public RecipeSerializer<SmeltingRecipe> getSerializer() { return RecipeSerializer.SMELTING; }

    /**
     * Empty here; Minecraft gives one furnace display of ingredient, fuel, result, furnace and
     * cooking time.
     */
    @Override
    public List<RecipeDisplay> display() { return List.of(); }
}
