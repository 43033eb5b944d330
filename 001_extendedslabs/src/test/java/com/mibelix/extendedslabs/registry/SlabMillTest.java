/*
 * Checks the slab mill block's menu and recipe type and what the JEI plugin lists. The menu test
 * places a mill, opens its menu and watches stillValid as the player moves away and the block is
 * swapped for a stonecutter. The recipe test parses a mill recipe from JSON and sends it through
 * the serializer's stream codec and back to JSON. It then feeds synced single-input entries to a
 * client connection and records what ESJeiPlugin registers.
 */
package com.mibelix.extendedslabs.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mibelix.extendedslabs.TestGame;
import com.mibelix.extendedslabs.compat.jei.ESJeiPlugin;
import com.mibelix.extendedslabs.compat.jei.ESSlabMillJeiRecipe;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SelectableRecipe;
import net.minecraft.world.item.crafting.SelectableRecipe.SingleInputEntry;
import net.minecraft.world.item.crafting.SelectableRecipe.SingleInputSet;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The slab mill's menu, its recipes and JEI. */
class SlabMillTest {
    @Test
    void menuStaysValidOnlyNearAMill() {
        TestGame.start();
        ServerLevel level = new ServerLevel();
        BlockPos pos = BlockPos.ZERO;
        level.setBlock(pos, ESCutter.BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        Player player = new Player(level);
        // At (2, 0, 2) the player is near the mill at the origin, so the menu stays valid; at x 20
        // the player is too far away.
        player.setPos(2, 0, 2);
        var menu = level.getBlockState(pos).getMenuProvider(level, pos).createMenu(1, new Inventory(player), player);
        assertTrue(menu.stillValid(player));
        player.setPos(20, 0, 2);
        assertFalse(menu.stillValid(player));
        player.setPos(2, 0, 2);
        // Swapping the mill for a vanilla stonecutter ends the menu's validity even from the near
        // position.
        level.setBlock(pos, Blocks.STONECUTTER.defaultBlockState(), Block.UPDATE_ALL);
        assertFalse(menu.stillValid(player));
    }

    @Test
    void millRecipeRoundTripsAndOnlyMillRecipesReachJei() {
        TestGame.start();
        var json = JsonParser.parseString("{\"type\":\"extendedslabs:slab_mill\",\"ingredient\":\"minecraft:granite_slab\","
                + "\"result\":{\"id\":\"extendedslabs:vertical_granite_slab\",\"count\":2}}");
        // The mill JSON decodes as a StonecutterRecipe, but the recipe reports the mill's own
        // recipe type.
        var mill = (StonecutterRecipe) Recipe.DIRECT_CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
        assertEquals(ESCutter.RECIPE_TYPE.get(), mill.getType());
        var buffer = new RegistryFriendlyByteBuf();
        // Sending the recipe through the stream codec keeps every field, since re-encoding it
        // gives back the input JSON.
        ESCutter.SERIALIZER.get().streamCodec().encode(buffer, mill);
        StonecutterRecipe synced = ESCutter.SERIALIZER.get().streamCodec().decode(buffer);
        assertEquals(json, Recipe.DIRECT_CODEC.encodeStart(JsonOps.INSTANCE, synced).getOrThrow());

        // JEI keeps the synced stonecutter entries whose option is the mill's Option display.
        var holder = new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.parse("extendedslabs:mill")), synced);
        // The mill entry carries a recipe holder and the recipe's result display, while the stone
        // entry has a plain item display and no holder.
        var millEntry = new SingleInputEntry<>(synced.input(), new SelectableRecipe<>(synced.resultDisplay(), Optional.of(holder)));
        var stoneEntry = new SingleInputEntry<>(synced.input(), new SelectableRecipe<StonecutterRecipe>(new SlotDisplay.ItemSlotDisplay(Items.GRANITE_SLAB), Optional.empty()));
        ESJeiPlugin plugin = new ESJeiPlugin();
        List<Object> added = new ArrayList<>();
        IRecipeRegistration registration = new IRecipeRegistration() {
            // Adds the type before its recipes, so added reads as a category followed by its
            // entries.
            @Override public <T> void addRecipes(IRecipeType<T> type, List<T> recipes) { added.add(type); added.addAll(recipes); }
        };
        ClientPacketListener connection = new ClientPacketListener(new ClientLevel());
        // registerRecipes runs while the client player holds this connection, and the player is
        // cleared in finally so later tests start without one.
        Minecraft.getInstance().player = new LocalPlayer(connection.getLevel(), connection);
        try {
            // Of the two entries, only the mill one turns into an ESSlabMillJeiRecipe, built from
            // the holder's id, input and result display.
            connection.handleUpdateRecipes(new SingleInputSet<>(List.of(stoneEntry, millEntry)));
            plugin.registerRecipes(registration);
            var jei = new ESSlabMillJeiRecipe(holder.id().identifier(), synced.input(), synced.resultDisplay());
            assertEquals(List.of(ESJeiPlugin.SLAB_MILL, jei), added);
            added.clear();
            // With only the stone entry left, the SLAB_MILL category is still registered, but with
            // no recipes.
            connection.handleUpdateRecipes(new SingleInputSet<>(List.of(stoneEntry)));
            plugin.registerRecipes(registration);
            assertEquals(List.of(ESJeiPlugin.SLAB_MILL), added);
        } finally {
            Minecraft.getInstance().player = null;
        }
    }
}
