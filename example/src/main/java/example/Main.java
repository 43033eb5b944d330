package example;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.fml.loading.StandInHost;

/** The host's part of each start: runs the mod inside the stand-in loader and prints what happened. */
public final class Main {
    private Main() {}

    public static void main(String[] args) {
        String mode = args.length > 0 ? args[0] : "neoforge";
        switch (mode) {
            case "neoforge" -> neoforge();
            case "forge" -> forge();
            case "data" -> data(Path.of(args.length > 1 ? args[1] : "generated"));
            default -> throw new IllegalArgumentException("Unknown mode: " + mode + " (known: neoforge, forge, data <folder>)");
        }
    }

    /** Constructs the mod's @Mod class with a mod bus, fires RegisterEvent per registry, then the client events; prints the counts. */
    private static void neoforge() {
        StandInHost host = new StandInHost();
        System.out.println("NeoForge: constructed " + host.mod().getClass().getName());
        print(host.modId(), host.register());
        host.client().forEach((kind, count) -> System.out.printf("client: %-24s %5d%n", kind, count));
    }

    /** The same through Forge: the @Mod class gets an FMLJavaModLoadingContext, Forge's RegisterEvent fires. */
    private static void forge() {
        net.minecraftforge.fml.loading.StandInHost host = new net.minecraftforge.fml.loading.StandInHost();
        System.out.println("Forge: constructed " + host.mod().getClass().getName());
        print(host.modId(), host.register());
        host.client().forEach((kind, count) -> System.out.printf("client: %-24s %5d%n", kind, count));
    }

    /** Registers as neoforge does, then fires GatherDataEvent and runs the providers into folder; prints the files per kind. */
    private static void data(Path folder) {
        StandInHost host = new StandInHost();
        host.register();
        for (String provider : host.data(folder)) System.out.println("Data: ran " + provider);
        Map<String, Integer> counts = new TreeMap<>();
        try (Stream<Path> files = Files.walk(folder)) {
            // <assets|data>/<namespace>/<kind>: blockstates, models, items, lang, recipe, advancement...
            files.filter(Files::isRegularFile).map(folder::relativize).filter(file -> file.getNameCount() > 3)
                    .forEach(file -> counts.merge(file.subpath(0, 3).toString().replace('\\', '/'), 1, Integer::sum));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        counts.forEach((kind, count) -> System.out.printf("%-40s %5d files%n", kind, count));
        System.out.println("Data: written into " + folder.toAbsolutePath());
    }

    private static void print(String modId, Map<ResourceKey<? extends Registry<?>>, Integer> counts) {
        counts.forEach((key, count) -> System.out.printf("%-32s %5d %s entries%n", key.identifier(), count, modId));
    }
}
