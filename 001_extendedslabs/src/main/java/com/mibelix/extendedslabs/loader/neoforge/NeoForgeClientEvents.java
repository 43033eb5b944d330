/*
 * Registers the mod's client-side hooks on the NeoForge event bus, for the client distribution
 * only. It sets up the screen for the ESCutter menu, block tints, the mixed slab block entity
 * renderer and the special item model type. Each handler is static and runs when NeoForge fires
 * its event, and the class holds no state.
 */
package com.mibelix.extendedslabs.loader.neoforge;

import com.mibelix.extendedslabs.client.ESBlockColors;
import com.mibelix.extendedslabs.client.ESMixedSlabItemRenderer;
import com.mibelix.extendedslabs.client.ESMixedSlabRenderer;
import com.mibelix.extendedslabs.client.ESRedstoneParticles;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.mibelix.extendedslabs.registry.ESCutter;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.List;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;

@EventBusSubscriber(modid = "extendedslabs", value = Dist.CLIENT)
public final class NeoForgeClientEvents {
	private NeoForgeClientEvents() {
	}

	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		// The ESCutter menu reuses the vanilla stonecutter screen rather than a screen of its own.
		event.register(ESCutter.MENU.get(), (menu, inventory, title) -> new StonecutterScreen(menu, inventory, title));
	}

	@SubscribeEvent
	public static void registerBlockColors(RegisterColorHandlersEvent.BlockTintSources event) {
		// Tints are looked up from each definition's original block and applied to the derived
		// block.
		for (ESBlockDefinitions.BlockDefinition definition : ESBlockDefinitions.blocks()) {
			List<BlockTintSource> sources = ESBlockColors.sources(definition.originalBlock());
			// Blocks whose original yields no tint sources are skipped, so only tinted blocks get
			// a handler.
			if (!sources.isEmpty()) {
				event.register(sources, definition.block().get());
			}
		}
	}

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Redstone particle setup is run from this renderer event, before the mixed slab block
		// entity renderer is registered.
		ESRedstoneParticles.register();
		event.registerBlockEntityRenderer(ESMixedSlabs.BLOCK_ENTITY.get(), ESMixedSlabRenderer::new);
	}

	@SubscribeEvent
	public static void registerSpecialRenderers(RegisterSpecialModelRendererEvent event) {
		// The mixed slab's item model (minecraft:special) names this type.
		event.register(Identifier.fromNamespaceAndPath("extendedslabs", "mixed_slab"), ESMixedSlabItemRenderer.Unbaked.MAP_CODEC);
	}
}
