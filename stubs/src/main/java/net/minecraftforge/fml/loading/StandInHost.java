/** The stand-in Forge loader's host part: finds the mod, constructs its @Mod class, fires its events. */
package net.minecraftforge.fml.loading;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.ICancellableEvent;
import stubs.mixin.ModMetadata;

import static net.neoforged.fml.loading.StandInHost.count;

public final class StandInHost {
    public static final String MODS_TOML = "META-INF/mods.toml";
    /** The registries the mod uses, in the order Minecraft fires them: blocks first, then items. */
    public static final List<ResourceKey<? extends Registry<?>>> REGISTRIES = net.neoforged.fml.loading.StandInHost.REGISTRIES;

    private final IEventBus modBus = new NeoForgedBus();
    private final BuildCreativeModeTabContentsEvent buildingBlocks = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.BUILDING_BLOCKS);
    private final RegisterColorHandlersEvent.Block blockColors = new RegisterColorHandlersEvent.Block();
    private final RegisterColorHandlersEvent.Item itemColors = new RegisterColorHandlersEvent.Item();
    private final String modId;
    private final Object mod;

    /** Reads the mod id from mods.toml, finds the mod's @Mod class beside it and constructs it with its context. */
    public StandInHost() {
        List<String> ids = ModMetadata.values(MODS_TOML, "mods", "modId");
        if (ids.isEmpty()) throw new IllegalStateException("No [[mods]] modId in " + MODS_TOML);
        modId = ids.getFirst();
        // Minecraft's bootstrap: the vanilla blocks and items are registered before the mod loads.
        java.util.Objects.requireNonNull(net.minecraft.world.item.Items.AIR);
        String className = ModMetadata.annotatedClass(MODS_TOML, Mod.class, modId);
        try {
            mod = Class.forName(className).getConstructor(FMLJavaModLoadingContext.class)
                    .newInstance(new FMLJavaModLoadingContext(modBus));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod's constructor failed: " + className, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The mod's @Mod.EventBusSubscriber classes of the MOD bus for the client: each static @SubscribeEvent method listens on modBus.
        for (String name : ModMetadata.annotatedClasses(MODS_TOML, Mod.EventBusSubscriber.class, values -> true)) {
            try {
                Class<?> type = Class.forName(name);
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Only subscribers of the MOD bus are wired here; Forge also registers subscribers
                // of the FORGE bus on its game event bus, and this host skips those classes
                // entirely.
                if (subscriber.bus() != Mod.EventBusSubscriber.Bus.MOD || !List.of(subscriber.value()).contains(Dist.CLIENT)
                        || !List.of("", modId).contains(subscriber.modid())) continue;
                for (Method method : type.getMethods()) {
                    if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)) listen(method.getParameterTypes()[0].asSubclass(Event.class), method);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private <T extends Event> void listen(Class<T> eventType, Method method) {
        // Every handler gets NORMAL priority and does not receive cancelled events, whatever its
        // @SubscribeEvent declares; Forge takes the priority and receiveCanceled values from that
        // annotation.
        modBus.addListener(EventPriority.NORMAL, false, eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The mod's handler failed: " + method, e);
            }
        });
    }

    public String modId() { return modId; }

    public IEventBus modBus() { return modBus; }

    public Object mod() { return mod; }

    /** Fires Forge's RegisterEvent for each of REGISTRIES, in order; returns the number of the mod's ids per registry. */
    public Map<ResourceKey<? extends Registry<?>>, Integer> register() {
        Map<ResourceKey<? extends Registry<?>>, Integer> counts = new LinkedHashMap<>();
        for (ResourceKey<? extends Registry<?>> key : REGISTRIES) {
            modBus.post(new RegisterEvent(key));
            counts.put(key, net.neoforged.fml.loading.StandInHost.count(BuiltInRegistries.REGISTRIES.get(key), modId, value -> true));
        }
        return counts;
    }

    public BuildCreativeModeTabContentsEvent buildingBlocks() { return buildingBlocks; }

    public RegisterColorHandlersEvent.Block blockColors() { return blockColors; }

    public RegisterColorHandlersEvent.Item itemColors() { return itemColors; }

    /** Fires the client events after register(); returns how many of the mod's entries each one registered. */
    public Map<String, Integer> client() {
        modBus.post(new FMLClientSetupEvent());
        modBus.post(buildingBlocks);
        modBus.post(blockColors);
        modBus.post(itemColors);
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        Set<BlockEntityType<?>> rendered = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context()).keySet();
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("menu screens", count(BuiltInRegistries.MENU, modId, type -> MenuScreens.getConstructor(type) != null));
        counts.put("building_blocks items", count(BuiltInRegistries.ITEM, modId,
                item -> buildingBlocks.getEntries().keySet().stream().anyMatch(stack -> stack.is(item))));
        counts.put("block colors", count(BuiltInRegistries.BLOCK, modId, blockColors.colors()::containsKey));
        counts.put("item colors", count(BuiltInRegistries.ITEM, modId, itemColors.colors()::containsKey));
        counts.put("block entity renderers", count(BuiltInRegistries.BLOCK_ENTITY_TYPE, modId, rendered::contains));
        return counts;
    }

    /** Forge's mod bus over a real net.neoforged bus. */
    private static final class NeoForgedBus implements IEventBus {
        private final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();

        @Override
        public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
            bus.addListener(net.neoforged.bus.api.EventPriority.valueOf(priority.name()), receiveCancelled, eventType, consumer);
        }

        @Override
        public boolean post(Event event) {
            return bus.post(event) instanceof ICancellableEvent cancellable && cancellable.isCanceled();
        }
    }
}
