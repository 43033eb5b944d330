/** Part of the stand-in host: reads a loader's mod metadata (a mods.toml) and finds a mod's entry class, as the loaders do. */
package stubs.mixin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModMetadata {
    private static final Pattern TABLE = Pattern.compile("\\s*\\[\\[?\\s*([\\w.]+)\\s*]]?\\s*(#.*)?");
    private static final Pattern VALUE = Pattern.compile("\\s*(\\w+)\\s*=\\s*\"([^\"]*)\".*");

    private ModMetadata() {}

    /** The string values of {@code key} in every [[table]] of every copy of the resource on the class path. */
    public static List<String> values(String resource, String table, String key) {
        List<String> values = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(resource))) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    String current = "";
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        Matcher header = TABLE.matcher(line);
                        Matcher value = VALUE.matcher(line);
                        if (header.matches()) current = header.group(1);
                        else if (current.equals(table) && value.matches() && value.group(1).equals(key)) values.add(value.group(2));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return values;
    }

    /**
     * The class, in the jar or folder that holds {@code resource}, annotated with {@code annotation}
     * whose value is {@code modId}. Classes are read as bytes, not loaded.
     */
    public static String annotatedClass(String resource, Class<?> annotation, String modId) {
        List<String> found = annotatedClasses(resource, annotation, values -> List.of("value", modId).equals(values));
        if (found.isEmpty()) throw new IllegalStateException("No @" + annotation.getSimpleName() + "(\"" + modId + "\") class beside " + resource);
        return found.getFirst();
    }

    /** The classes beside {@code resource} annotated with {@code annotation} whose values (name, value, ...) pass the test. */
    public static List<String> annotatedClasses(String resource, Class<?> annotation, Predicate<List<Object>> values) {
        List<String> classes = new ArrayList<>();
        URL url = ClassLoader.getSystemClassLoader().getResource(resource);
        if (url == null) throw new IllegalStateException("No " + resource + " on the class path");
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        String location = url.toString();
        try (FileSystem jar = location.startsWith("jar:") ? FileSystems.newFileSystem(URI.create(location.substring(0, location.indexOf("!/"))), Map.of()) : null;
             Stream<Path> files = Files.walk(jar != null ? jar.getPath("/") : Path.of(URI.create(location.substring(0, location.length() - resource.length()))))) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                List<AnnotationNode> annotations = node.visibleAnnotations == null ? List.of() : node.visibleAnnotations;
                for (AnnotationNode found : annotations) {
                    if (found.desc.equals(descriptor) && values.test(found.values)) classes.add(node.name.replace('/', '.'));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return classes;
    }
}
