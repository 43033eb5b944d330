/*
 * Registers the client-side hooks on the mod event bus, client distribution only. During client
 * setup it attaches a stonecutter screen to the cutter menu and calls
 * ESRedstoneParticles.register. It adds the ordered items to the building blocks tab and sets tint
 * handlers on every block definition whose original block has a color. It also registers the mixed
 * slab block entity renderer. Each handler resolves registered objects through get(), so it relies
 * on registration having finished before these events fire.
 */
package com.mibelix.extendedslabs.loader.forge;

import com.mibelix.extendedslabs.client.ESBlockColors;
import com.mibelix.extendedslabs.client.ESMixedSlabRenderer;
import com.mibelix.extendedslabs.client.ESRedstoneParticles;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.mibelix.extendedslabs.registry.ESCutter;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Forge client registrations for menus, colors, renderers, and creative tabs.
 */
@Mod.EventBusSubscriber(modid = "extendedslabs", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ForgeClientEvents {
    @SubscribeEvent
    public static void setupClient(FMLClientSetupEvent event) {
        // Forge fires client setup on parallel worker threads, and enqueueWork moves these
        // registrations onto the main thread, because the screen and particle registries are not
        // built for concurrent writes.
        event.enqueueWork(() -> {
            MenuScreens.register(ESCutter.MENU.get(), (menu, inventory, title) -> new StonecutterScreen(menu, inventory, title));
            ESRedstoneParticles.register();
        });
    }

    @SubscribeEvent
    public static void buildCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Only the building blocks tab is matched. SEARCH_TAB_ONLY keeps the items out of that
        // tab's visible grid while still listing them in creative search, in the order
        // orderedItems returns.
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            ESBlockDefinitions.orderedItems().forEach(item -> event.accept(new ItemStack(item.get()), CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY));
        }
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        for (ESBlockDefinitions.BlockDefinition definition : ESBlockDefinitions.blocks()) {
            Block source = definition.originalBlock();
            if (ESBlockColors.hasColor(source)) {
                // The lambda captures the source block for each definition, so a derived block is
                // tinted as its original block would be at the same level and position.
                event.register((state, level, pos, tint) -> ESBlockColors.color(source, level, pos, tint), definition.block().get());
            }
        }
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        for (ESBlockDefinitions.BlockDefinition definition : ESBlockDefinitions.blocks()) {
            Block source = definition.originalBlock();
            if (ESBlockColors.hasColor(source)) {
                // An item stack has no world or position, so null level and pos are passed and the
                // color comes only from the source block and tint index.
                event.register((stack, tint) -> ESBlockColors.color(source, null, null, tint), definition.item().get());
            }
        }
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The factory builds a new ESMixedSlabRenderer from each context Forge supplies.
        event.registerBlockEntityRenderer(ESMixedSlabs.BLOCK_ENTITY.get(), context ->
                new ESMixedSlabRenderer(context));
    }
}
