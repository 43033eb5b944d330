/*
 * Hooks this mod's data generators onto NeoForge's GatherDataEvent. NeoForgeEntrypoint adds
 * gatherData as a mod bus listener, and the four providers added here write their files when the
 * data run executes.
 */
package com.mibelix.extendedslabs.loader.neoforge;

import com.mibelix.extendedslabs.loader.neoforge.datagen.ESBlockTagProvider;
import com.mibelix.extendedslabs.loader.neoforge.datagen.ESLanguageProvider;
import com.mibelix.extendedslabs.loader.neoforge.datagen.ESModelProvider;
import com.mibelix.extendedslabs.loader.neoforge.datagen.ESRecipeProvider;

import net.minecraft.server.packs.PackType;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/** The data start's providers: language, recipes and cutter resources, block and item models, the walls tag. */
public final class NeoForgeDataEvents {
    private NeoForgeDataEvents() {}

    public static void gatherData(GatherDataEvent event) {
        event.addProvider(new ESLanguageProvider(event.getPackOutput()));
        // The recipe provider gets the registry lookup and the server data resources as well as
        // the pack output.
        event.addProvider(new ESRecipeProvider(event.getPackOutput(), event.getLookupProvider(),
                event.getResourceManager(PackType.SERVER_DATA)));
        // The client resource manager goes to ESModelProvider, which hands it to ESBorderModels
        // before any model is written.
        event.addProvider(new ESModelProvider(event.getPackOutput(), event.getResourceManager(PackType.CLIENT_RESOURCES)));
        event.addProvider(new ESBlockTagProvider(event.getPackOutput()));
    }
}
