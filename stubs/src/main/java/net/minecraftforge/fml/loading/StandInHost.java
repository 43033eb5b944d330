/** The stand-in Forge loader's host part: finds the mod, constructs its @Mod class, fires its events. */
package net.minecraftforge.fml.loading;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.ICancellableEvent;
import stubs.mixin.ModMetadata;

public final class StandInHost {
    public static final String MODS_TOML = "META-INF/mods.toml";
    /** The registries the mod uses, in the order Minecraft fires them: blocks first, then items. */
    public static final List<ResourceKey<? extends Registry<?>>> REGISTRIES = net.neoforged.fml.loading.StandInHost.REGISTRIES;

    private final IEventBus modBus = new NeoForgedBus();
    private final String modId;
    private final Object mod;

    /** Reads the mod id from mods.toml, finds the mod's @Mod class beside it and constructs it with its context. */
    public StandInHost() {
        List<String> ids = ModMetadata.values(MODS_TOML, "mods", "modId");
        if (ids.isEmpty()) throw new IllegalStateException("No [[mods]] modId in " + MODS_TOML);
        modId = ids.getFirst();
        String className = ModMetadata.annotatedClass(MODS_TOML, Mod.class, modId);
        try {
            mod = Class.forName(className).getConstructor(FMLJavaModLoadingContext.class)
                    .newInstance(new FMLJavaModLoadingContext(modBus));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod's constructor failed: " + className, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // @Mod.EventBusSubscriber classes (ForgeClientEvents, bus MOD, Dist.CLIENT) are registered on modBus
        // here, with the client events' issue.
    }

    public String modId() { return modId; }

    public IEventBus modBus() { return modBus; }

    public Object mod() { return mod; }

    /** Fires Forge's RegisterEvent for each of REGISTRIES, in order; returns the number of the mod's ids per registry. */
    public Map<ResourceKey<? extends Registry<?>>, Integer> register() {
        Map<ResourceKey<? extends Registry<?>>, Integer> counts = new LinkedHashMap<>();
        for (ResourceKey<? extends Registry<?>> key : REGISTRIES) {
            modBus.post(new RegisterEvent(key));
            counts.put(key, (int) BuiltInRegistries.REGISTRIES.get(key).keySet().stream()
                    .filter(id -> id.getNamespace().equals(modId)).count());
        }
        return counts;
    }

    // The client events that ForgeClientEvents subscribes to (FMLClientSetupEvent, BuildCreativeModeTabContentsEvent,
    // RegisterColorHandlersEvent.Block/.Item, EntityRenderersEvent.RegisterRenderers) are fired from here,
    // after register(), in their issue.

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
