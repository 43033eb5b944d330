/** Stand-in for Minecraft's Identifier: only what extendedslabs calls. */
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public final class Identifier implements Comparable<Identifier> {
    public static final Codec<Identifier> CODEC = Codec.STRING.xmap(Identifier::parse, Identifier::toString);
    private final String namespace;
    private final String path;

    /**
     * Neither factory checks characters, unlike Minecraft, which throws on a namespace or path
     * holding characters it does not allow.
     */
    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    public Identifier withPath(String newPath) { return new Identifier(namespace, newPath); }

    public Identifier withPrefix(String prefix) { return withPath(prefix + path); }

    public Identifier withSuffix(String suffix) { return withPath(path + suffix); }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(Identifier other) {
        int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }
}
