/*
 * Generates the mod's corner crafting recipes during data generation. The overridden provider
 * method pairs each corner from ESPCorners with a second item, either a Blocks entry or an
 * ESPStairs entry, and passes each pair to generateCornerRecipes. That method logs the first
 * item's registry key, builds one shapeless recipe from the pair and hands it to the consumer the
 * generator supplied. No state is kept between calls, so the order of the calls only sets the
 * order in which recipes are emitted and logged.
 */
package com.mibelix.extendedslabs.datagen;

import com.mibelix.extendedslabs.ExtendedSlabs;
import com.mibelix.extendedslabs.init.ESPCorners;
import com.mibelix.extendedslabs.init.ESPStairs;

import java.util.function.Consumer;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

/**
 * A RecipeProvider whose whole output is the fixed list of pairs in its overridden method; adding
 * a corner recipe means adding one more generateCornerRecipes call there.
 */
public class ESPCornerRecipeProvider extends RecipeProvider {
    /**
     * The generator goes straight to RecipeProvider, which owns output handling; this class adds
     * no fields of its own.
     */
    public ESPCornerRecipeProvider(DataGenerator generator) {
        super(generator);
    }

    /**
     * Called with the consumer that collects finished recipes; each generateCornerRecipes call
     * adds exactly one recipe to it. Every first argument is a corner, turned into an Item with
     * m_5456_ after get() resolves the registered entry, and that corner becomes the ingredient
     * the unlock criterion tracks.
     */
    @Override
    public void m_176531_(@NotNull Consumer<FinishedRecipe> consumer) {
        //Stone corners
        generateCornerRecipes(ESPCorners.STONE_CORNER.get().m_5456_(),                      Blocks.f_50635_.m_5456_(),              consumer);
        // Each pair is independent of the others, so a line can be removed or reordered without
        // affecting the rest, but the recipe name comes from both items, so repeating a pair would
        // emit the same name twice.
        generateCornerRecipes(ESPCorners.COBBLESTONE_CORNER.get().m_5456_(),                Blocks.f_50157_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.STONE_BRICK_CORNER.get().m_5456_(),                Blocks.f_50194_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.ANDESITE_CORNER.get().m_5456_(),                   Blocks.f_50639_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.POLISHED_ANDESITE_CORNER.get().m_5456_(),          Blocks.f_50641_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.DIORITE_CORNER.get().m_5456_(),                    Blocks.f_50642_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.POLISHED_DIORITE_CORNER.get().m_5456_(),           Blocks.f_50632_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.GRANITE_CORNER.get().m_5456_(),                    Blocks.f_50638_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.POLISHED_GRANITE_CORNER.get().m_5456_(),           Blocks.f_50629_.m_5456_(),              consumer);
        // From here on some second arguments come from ESPStairs rather than Blocks, so those
        // entries are also resolved with get() and must be registered when this method runs.
        generateCornerRecipes(ESPCorners.TUFF_CORNER.get().m_5456_(),                       ESPStairs.TUFF_STAIRS.get().m_5456_(),         consumer);
        generateCornerRecipes(ESPCorners.CALCITE_CORNER.get().m_5456_(),                    ESPStairs.CALCITE_STAIRS.get().m_5456_(),      consumer);
        generateCornerRecipes(ESPCorners.DRIPSTONE_CORNER.get().m_5456_(),                  ESPStairs.DRIPSTONE_STAIRS.get().m_5456_(),    consumer);
        generateCornerRecipes(ESPCorners.MUD_CORNER.get().m_5456_(),                        ESPStairs.MUD_STAIRS.get().m_5456_(),          consumer);
        generateCornerRecipes(ESPCorners.PACKED_MUD_CORNER.get().m_5456_(),                 ESPStairs.PACKED_MUD_STAIRS.get().m_5456_(),   consumer);
        // The source of the second item varies per line, Blocks here and ESPStairs on the lines
        // above, so check which registry holds the matching item before copying a neighbouring
        // line.
        generateCornerRecipes(ESPCorners.MUD_BRICK_CORNER.get().m_5456_(),                  Blocks.f_220845_.m_5456_(),             consumer);

        //Nether corners
        generateCornerRecipes(ESPCorners.NETHERRACK_CORNER.get().m_5456_(),                 ESPStairs.NETHERRACK_STAIRS.get().m_5456_(),    consumer);
        generateCornerRecipes(ESPCorners.NETHER_BRICK_CORNER.get().m_5456_(),               Blocks.f_50199_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.RED_NETHER_BRICK_CORNER.get().m_5456_(),           Blocks.f_50640_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.BLACKSTONE_CORNER.get().m_5456_(),                 Blocks.f_50731_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.POLISHED_BLACKSTONE_CORNER.get().m_5456_(),        Blocks.f_50707_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.POLISHED_BLACKSTONE_BRICK_CORNER.get().m_5456_(),  Blocks.f_50739_.m_5456_(),              consumer);

        //Misc corners
        generateCornerRecipes(ESPCorners.END_STONE_CORNER.get().m_5456_(),                  ESPStairs.END_STONE_STAIRS.get().m_5456_(),    consumer);
        generateCornerRecipes(ESPCorners.END_STONE_BRICK_CORNER.get().m_5456_(),            Blocks.f_50634_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.PURPUR_CORNER.get().m_5456_(),                     Blocks.f_50442_.m_5456_(),              consumer);

        //Wooden corners
        generateCornerRecipes(ESPCorners.ACACIA_CORNER.get().m_5456_(),                     Blocks.f_50372_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.BIRCH_CORNER.get().m_5456_(),                      Blocks.f_50270_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.CRIMSON_CORNER.get().m_5456_(),                    Blocks.f_50667_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.DARK_OAK_CORNER.get().m_5456_(),                   Blocks.f_50373_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.JUNGLE_CORNER.get().m_5456_(),                     Blocks.f_50271_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.MANGROVE_CORNER.get().m_5456_(),                   Blocks.f_220848_.m_5456_(),             consumer);
        generateCornerRecipes(ESPCorners.OAK_CORNER.get().m_5456_(),                        Blocks.f_50086_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.SPRUCE_CORNER.get().m_5456_(),                     Blocks.f_50269_.m_5456_(),              consumer);
        generateCornerRecipes(ESPCorners.WARPED_CORNER.get().m_5456_(),                     Blocks.f_50668_.m_5456_(),              consumer);
        
        // The wood and hyphae corners all take their second item from ESPStairs, since each
        // pairing here uses stairs the mod registers itself.
        generateCornerRecipes(ESPCorners.ACACIA_WOOD_CORNER.get().m_5456_(),       ESPStairs.ACACIA_WOOD_STAIRS.get().m_5456_(),   consumer);
        generateCornerRecipes(ESPCorners.BIRCH_WOOD_CORNER.get().m_5456_(),        ESPStairs.BIRCH_WOOD_STAIRS.get().m_5456_(),    consumer);
        generateCornerRecipes(ESPCorners.CRIMSON_HYPHAE_CORNER.get().m_5456_(),    ESPStairs.CRIMSON_HYPHAE_STAIRS.get().m_5456_(),consumer);
        generateCornerRecipes(ESPCorners.DARK_OAK_WOOD_CORNER.get().m_5456_(),     ESPStairs.DARK_OAK_WOOD_STAIRS.get().m_5456_(), consumer);
        generateCornerRecipes(ESPCorners.JUNGLE_WOOD_CORNER.get().m_5456_(),       ESPStairs.JUNGLE_WOOD_STAIRS.get().m_5456_(),   consumer);
        generateCornerRecipes(ESPCorners.MANGROVE_WOOD_CORNER.get().m_5456_(),     ESPStairs.MANGROVE_WOOD_STAIRS.get().m_5456_(), consumer);
        generateCornerRecipes(ESPCorners.OAK_WOOD_CORNER.get().m_5456_(),          ESPStairs.OAK_WOOD_STAIRS.get().m_5456_(),      consumer);
        generateCornerRecipes(ESPCorners.SPRUCE_WOOD_CORNER.get().m_5456_(),       ESPStairs.SPRUCE_WOOD_STAIRS.get().m_5456_(),   consumer);
        generateCornerRecipes(ESPCorners.WARPED_HYPHAE_CORNER.get().m_5456_(),     ESPStairs.WARPED_HYPHAE_STAIRS.get().m_5456_(), consumer);
    }

    /**
     * Builds and emits one shapeless recipe. Although the parameters are named input and output,
     * the builder is started with output and then given input. The "has_item" criterion is built
     * from input, so the recipe unlocks once the player holds the ingredient.
     */
    public void generateCornerRecipes(Item input, Item output, Consumer<FinishedRecipe> consumer) {
        // Logs the registry key of the first argument once per recipe, so the log shows every
        // corner processed in call order; m_5456_ is applied again even though input is already an
        // Item.
        ExtendedSlabs.LOGGER.info(ForgeRegistries.ITEMS.getKey(input.m_5456_()));

        // The recipe name joins the string forms of both items around "_to_"; for the first stone
        // line it is STONE_CORNER's item string, then "_to_", then the string of the Blocks entry.
        // The criterion is keyed "has_item" and built from input, so every recipe unlocks on
        // holding its corner.
        ShapelessRecipeBuilder
                .m_126189_(output)
                .m_126209_(input)
                .m_126132_("has_item", m_125977_(input))
                .m_176500_(consumer, input + "_to_" + output);
    }
}
