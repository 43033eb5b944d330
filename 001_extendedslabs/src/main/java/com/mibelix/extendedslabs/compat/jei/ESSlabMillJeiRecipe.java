/*
 * Builds the JEI display records for the slab mill from the stonecutter recipes the client
 * received over its connection. createAll keeps only the recipes whose option display is an
 * ESCutter.Option. It pairs each entry's input ingredient with that display and an identifier.
 */
package com.mibelix.extendedslabs.compat.jei;

import com.mibelix.extendedslabs.registry.ESCutter;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public record ESSlabMillJeiRecipe(Identifier id, Ingredient input, SlotDisplay output) {
	public static List<ESSlabMillJeiRecipe> createAll() {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		// With no client connection there are no recipes to read, so an empty list is returned.
		if (connection == null) return List.of();
		// Registry-aware JSON ops let the codecs encode registry references inside the ingredient
		// and the display.
		RegistryOps<JsonElement> ops = connection.registryAccess().createSerializationContext(JsonOps.INSTANCE);
		return connection.recipes().stonecutterRecipes().entries().stream()
				.filter(entry -> entry.recipe().optionDisplay() instanceof ESCutter.Option)
				.map(entry -> {
					SlotDisplay output = entry.recipe().optionDisplay();
					// The key joins the JSON encodings of input and output with a bar, so the same
					// pair always gives the same name-based UUID and fallback id; getOrThrow
					// throws if either value fails to encode.
					String key = Ingredient.CODEC.encodeStart(ops, entry.input()).getOrThrow().toString()
							+ "|" + SlotDisplay.CODEC.encodeStart(ops, output).getOrThrow();
					// Entries without a recipe holder get a stable id derived from their encoded input and output
					Identifier id = entry.recipe().recipe()
							.map(holder -> holder.id().identifier())
							.orElseGet(() -> Identifier.fromNamespaceAndPath("extendedslabs", "/slab_mill/" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8))));
					return new ESSlabMillJeiRecipe(id, entry.input(), output);
				})
				.toList();
	}
}
