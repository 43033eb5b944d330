/** The stand-in NeoForge loader's host part: finds the mod, constructs its @Mod class, fires its events. */
package net.neoforged.fml.loading;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.BlockTransformer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import stubs.mixin.ModMetadata;

public final class StandInHost {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /** The registries the mod uses, in the order Minecraft fires them: blocks first, then items. */
    public static final List<ResourceKey<? extends Registry<?>>> REGISTRIES = List.of(Registries.BLOCK, Registries.ITEM,
            Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.RECIPE_TYPE, Registries.RECIPE_SERIALIZER,
            Registries.SLOT_DISPLAY, Registries.CREATIVE_MODE_TAB);

    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final BlockColors blockColors = new BlockColors();
    private final String modId;
    private final Object mod;

    /** Reads the mod id from neoforge.mods.toml, finds the mod's @Mod class beside it and constructs it. */
    public StandInHost() {
        List<String> ids = ModMetadata.values(MODS_TOML, "mods", "modId");
        if (ids.isEmpty()) throw new IllegalStateException("No [[mods]] modId in " + MODS_TOML);
        modId = ids.getFirst();
        // Minecraft's bootstrap: the vanilla blocks and items are registered before the mod loads.
        java.util.Objects.requireNonNull(net.minecraft.world.item.Items.AIR);
        mod = construct(ModMetadata.annotatedClass(MODS_TOML, Mod.class, modId));
        // The mod's @EventBusSubscriber classes for the client: their static @SubscribeEvent methods listen on modBus.
        for (String name : ModMetadata.annotatedClasses(MODS_TOML, EventBusSubscriber.class, values -> true)) {
            try {
                Class<?> type = Class.forName(name);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (List.of(subscriber.value()).contains(Dist.CLIENT) && List.of("", modId).contains(subscriber.modid())) modBus.register(type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public String modId() { return modId; }

    public IEventBus modBus() { return modBus; }

    public Object mod() { return mod; }

    /** Fires RegisterEvent for each of REGISTRIES, in order; returns the number of the mod's ids per registry. */
    public Map<ResourceKey<? extends Registry<?>>, Integer> register() {
        Map<ResourceKey<? extends Registry<?>>, Integer> counts = new LinkedHashMap<>();
        for (ResourceKey<? extends Registry<?>> key : REGISTRIES) {
            modBus.post(new RegisterEvent(key));
            counts.put(key, count(BuiltInRegistries.REGISTRIES.get(key), modId, value -> true));
        }
        return counts;
    }

    /**
     * The data start: fires GatherDataEvent on the mod bus with the vanilla resources of the class path (assets and
     * data, the recipes and block transformers read into a lookup), runs the providers it collects into folder;
     * returns their names.
     */
    public List<String> data(Path folder) {
        ClassLoader loader = StandInHost.class.getClassLoader();
        ResourceManager server = ResourceManager.ofClassPath(PackType.SERVER_DATA, loader);
        CompletableFuture<HolderLookup.Provider> lookup = CompletableFuture.supplyAsync(() -> HolderLookup.Provider.create(Stream.of(
                vanilla(server, Registries.RECIPE, Recipe.DIRECT_CODEC),
                vanilla(server, Registries.BLOCK_TRANSFORMER, BlockTransformer.DIRECT_CODEC))));
        // The client's special model types, which item model files name by id.
        modBus.post(new RegisterSpecialModelRendererEvent());
        GatherDataEvent event = new GatherDataEvent(new PackOutput(folder), lookup, type -> ResourceManager.ofClassPath(type, loader));
        modBus.post(event);
        List<String> names = new ArrayList<>();
        for (DataProvider provider : event.getProviders()) {
            provider.run(CachedOutput.NO_CACHE).join();
            names.add(provider.getName());
        }
        return names;
    }

    /** A registry of the data files <namespace>/<registry path>/<id>.json, each read with the codec. */
    private static <T> MappedRegistry<T> vanilla(ResourceManager data, ResourceKey<Registry<T>> key, Codec<T> codec) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        String folder = key.identifier().getPath();
        data.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            try (Reader reader = resource.openAsReader()) {
                T value = codec.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow();
                String path = file.getPath();
                registry.register(ResourceKey.create(key, file.withPath(path.substring(folder.length() + 1, path.length() - ".json".length()))), value);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + file, e);
            }
        });
        return registry;
    }

    public BlockColors blockColors() { return blockColors; }

    /**
     * Fires the client events after register(); returns how many of the mod's menus, blocks and block entity types got a screen, tint
     * sources and a renderer, and how many special model types it registered.
     */
    public Map<String, Integer> client() {
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterColorHandlersEvent.BlockTintSources(blockColors));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterSpecialModelRendererEvent());
        Set<BlockEntityType<?>> rendered = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context()).keySet();
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("menu screens", count(BuiltInRegistries.MENU, modId, type -> MenuScreens.getConstructor(type) != null));
        counts.put("block tint sources", count(BuiltInRegistries.BLOCK, modId, block -> !blockColors.getTintSources(block).isEmpty()));
        counts.put("block entity renderers", count(BuiltInRegistries.BLOCK_ENTITY_TYPE, modId, rendered::contains));
        counts.put("special model renderers", (int) SpecialModelRenderers.ID_MAPPER.keySet().stream().filter(id -> id.getNamespace().equals(modId)).count());
        return counts;
    }

    /** The number of the mod's entries in the registry that pass the test. */
    public static <T> int count(Registry<T> registry, String modId, Predicate<T> test) {
        return (int) registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).map(registry::getValue).filter(test).count();
    }

    /** Constructs the @Mod class as NeoForge does: each constructor parameter is the mod bus or the Dist. */
    private Object construct(String className) {
        try {
            Constructor<?> constructor = Class.forName(className).getConstructors()[0];
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) args[i] = modBus;
                else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
                else throw new IllegalStateException("Cannot pass a " + types[i].getName() + " to " + className);
            }
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod's constructor failed: " + className, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
