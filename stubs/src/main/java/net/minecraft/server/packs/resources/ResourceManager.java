/** Stand-in for Minecraft's ResourceManager: only what extendedslabs calls. */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

public interface ResourceManager extends ResourceProvider {
    /** Every pack's copy of the file, lowest pack first. */
    List<Resource> getResourceStack(Identifier id);

    /** The files under <namespace>/<path>/ of every pack whose id passes the filter, top pack's copy. */
    Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter);

    /** The top pack's copy wins. */
    @Override
    default Optional<Resource> getResource(Identifier id) {
        List<Resource> stack = getResourceStack(id);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.getLast());
    }

    /** Stand-in: the packs are the class path's roots, each file read at <assets|data>/<namespace>/<path>. */
    static ResourceManager ofClassPath(PackType type, ClassLoader loader) {
        return new ResourceManager() {
            @Override
            public List<Resource> getResourceStack(Identifier id) {
                try {
                    List<URL> urls = Collections.list(loader.getResources(type.getDirectory() + "/" + id.getNamespace() + "/" + id.getPath()));
                    List<Resource> stack = new ArrayList<>();
                    for (URL url : urls) stack.add(new Resource(url.toString(), url::openStream));
                    // The first root on the class path is the top pack.
                    Collections.reverse(stack);
                    return stack;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            /** Walks <type>/<namespace>/<path> in each class path root (a folder or a jar). */
            @Override
            public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
                Map<Identifier, Resource> found = new TreeMap<>();
                try {
                    for (URL root : Collections.list(loader.getResources(type.getDirectory()))) {
                        Path base;
                        if (root.getProtocol().equals("jar")) {
                            FileSystem jar;
                            try {
                                jar = FileSystems.newFileSystem(root.toURI(), Map.of());
                            } catch (FileSystemAlreadyExistsException e) {
                                jar = FileSystems.getFileSystem(root.toURI());
                            }
                            base = jar.getPath("/" + type.getDirectory());
                        } else {
                            base = Path.of(root.toURI());
                        }
                        try (Stream<Path> namespaces = Files.list(base)) {
                            for (Path namespace : namespaces.toList()) {
                                Path folder = namespace.resolve(path);
                                if (!Files.isDirectory(folder)) continue;
                                try (Stream<Path> files = Files.walk(folder)) {
                                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                                        String name = namespace.getFileName().toString().replace("/", "");
                                        Identifier id = Identifier.fromNamespaceAndPath(name, path + "/" + folder.relativize(file).toString().replace('\\', '/'));
                                        if (filter.test(id)) found.putIfAbsent(id, new Resource(root.toString(), () -> Files.newInputStream(file)));
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException | URISyntaxException e) {
                    // Any root that fails to list ends the whole call with this exception, whereas
                    // Minecraft's manager logs such a failure and still lists the other packs.
                    throw new IllegalStateException("Cannot list " + path, e);
                }
                return found;
            }
        };
    }
}
