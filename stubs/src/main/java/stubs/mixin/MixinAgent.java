/** Java agent of the stand-in host: boots Mixin with the configs that the loader's metadata names. */
package stubs.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    /** The packages of the game, the loaders, JEI and the mod: only their classes go through Mixin. */
    private static final List<String> PACKAGES = List.of("net.minecraft.", "com.mojang.", "net.neoforged.neoforge.",
            "net.minecraftforge.", "net.fabricmc.fabric.", "mezz.jei.", "com.mibelix.");

    /** The synthetic classes (a mixin's anonymous classes moved into its target) defined so far. */
    private static final Set<String> SYNTHETIC = ConcurrentHashMap.newKeySet();
    private static Method defineClass;

    private MixinAgent() {}

    /** {@code args}: the loaders whose mixin configs apply, comma-separated ("neoforge", "forge", "neoforge,fabric"). */
    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        // Named, so that Mixin does not try its own services first, whatever the order of the class path.
        System.setProperty("mixin.bootstrapService", StandInMixinBootstrap.class.getName());
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        instrumentation.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        for (String loader : (args == null || args.isBlank() ? "neoforge" : args).split(",")) {
            for (String config : configs(loader.trim())) Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (className == null) return null;
                String name = className.replace('/', '.');
                if (PACKAGES.stream().noneMatch(name::startsWith)) return null;
                try {
                    byte[] result = StandInMixinService.transformer().transformClassBytes(name, name, bytes);
                    if (result != bytes) defineSynthetic(loader, result);
                    return result;
                } catch (Throwable e) {
                    // The JVM drops a transformer's exception and loads the class untransformed: say so.
                    System.err.println("Mixin failed on " + name + ": " + e);
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Mixin names a mixin's anonymous classes <Target>$Anonymous$<id> and only generates them on request: define those a class refers to. */
    private static void defineSynthetic(ClassLoader loader, byte[] bytes) throws ReflectiveOperationException {
        ClassReader reader = new ClassReader(bytes);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset == 0 || bytes[offset - 1] != 7) continue; // CONSTANT_Class entries only
            String name = reader.readUTF8(offset, buffer).replace('/', '.');
            if (!name.contains("$Anonymous$") || !SYNTHETIC.add(name)) continue;
            byte[] generated = StandInMixinService.transformer().generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (generated != null) defineClass.invoke(loader, name, generated, 0, generated.length);
        }
    }

    /** The mixin configs a loader reads: [[mixins]] config = "..." of its mods.toml; Fabric has no metadata here. */
    static List<String> configs(String loader) {
        return switch (loader) {
            case "neoforge" -> ModMetadata.values("META-INF/neoforge.mods.toml", "mixins", "config");
            case "forge" -> ModMetadata.values("META-INF/mods.toml", "mixins", "config");
            case "fabric" -> List.of("extendedslabs.fabric.mixins.json");
            default -> throw new IllegalArgumentException("Unknown loader: " + loader);
        };
    }
}
