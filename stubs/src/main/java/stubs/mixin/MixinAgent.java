/** Java agent of the stand-in host: boots Mixin with the configs that the loader's metadata names. */
package stubs.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    /** The packages of the game, the loaders, JEI and the mod: only their classes go through Mixin. */
    private static final List<String> PACKAGES = List.of("net.minecraft.", "com.mojang.", "net.neoforged.neoforge.",
            "net.minecraftforge.", "net.fabricmc.fabric.", "mezz.jei.", "com.mibelix.");

    private MixinAgent() {}

    /** {@code args}: the loaders whose mixin configs apply, comma-separated ("neoforge", "forge", "neoforge,fabric"). */
    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        // Named, so that Mixin does not try its own services first, whatever the order of the class path.
        System.setProperty("mixin.bootstrapService", StandInMixinBootstrap.class.getName());
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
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
                    return StandInMixinService.transformer().transformClassBytes(name, name, bytes);
                } catch (Throwable e) {
                    // The JVM drops a transformer's exception and loads the class untransformed: say so.
                    System.err.println("Mixin failed on " + name + ": " + e);
                    e.printStackTrace();
                    return null;
                }
            }
        });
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
