/** Stand-in for NeoForge's GatherDataEvent: only what extendedslabs calls. */
package net.neoforged.neoforge.data.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus by the data start; the handlers add providers, the host runs them. */
public class GatherDataEvent extends Event implements IModBusEvent {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Function<PackType, ResourceManager> resources;
    private final List<DataProvider> providers = new ArrayList<>();

    public GatherDataEvent(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
            Function<PackType, ResourceManager> resources) {
        this.output = output;
        this.lookupProvider = lookupProvider;
        this.resources = resources;
    }

    public PackOutput getPackOutput() { return output; }

    public CompletableFuture<HolderLookup.Provider> getLookupProvider() { return lookupProvider; }

    /** The vanilla resources of that side (client assets or server data). */
    public ResourceManager getResourceManager(PackType type) { return resources.apply(type); }

    public <T extends DataProvider> T addProvider(T provider) {
        providers.add(provider);
        return provider;
    }

    /** Stand-in host's side: the providers added, in order. */
    public List<DataProvider> getProviders() { return Collections.unmodifiableList(providers); }
}
