/** Stand-in for Minecraft's PropertyDispatch: only what extendedslabs calls. */
package net.minecraft.client.data.models.blockstates;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.world.level.block.state.properties.Property;

/** A value per combination of property values, keyed as in a blockstate file: "a=x,b=y". */
public abstract class PropertyDispatch<V> {
    private final List<Property<?>> properties;
    private final Map<String, V> values = new LinkedHashMap<>();

    PropertyDispatch(List<Property<?>> properties) { this.properties = properties; }

    public static <T1 extends Comparable<T1>> C1<MultiVariant, T1> initial(Property<T1> first) { return new C1<>(first); }

    public static <T1 extends Comparable<T1>, T2 extends Comparable<T2>, T3 extends Comparable<T3>> C3<MultiVariant, T1, T2, T3> initial(
            Property<T1> first, Property<T2> second, Property<T3> third) {
        return new C3<>(first, second, third);
    }

    public List<Property<?>> getDefinedProperties() { return properties; }

    /** Every combination, checked to be complete. */
    public Map<String, V> getEntries() {
        int combinations = properties.stream().mapToInt(property -> property.getPossibleValues().size()).reduce(1, (a, b) -> a * b);
        if (values.size() != combinations) throw new IllegalStateException("Missing definition for properties " + properties);
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void put(V value, Comparable<?>... keys) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            Property property = properties.get(i);
            if (i > 0) key.append(',');
            key.append(property.getName()).append('=').append(property.getName((Comparable) keys[i]));
        }
        if (values.put(key.toString(), value) != null) throw new IllegalStateException("Value " + key + " is already defined");
    }

    public static class C1<V, T1 extends Comparable<T1>> extends PropertyDispatch<V> {
        C1(Property<T1> first) { super(List.of(first)); }

        public C1<V, T1> select(T1 first, V value) {
            put(value, first);
            return this;
        }
    }

    public static class C3<V, T1 extends Comparable<T1>, T2 extends Comparable<T2>, T3 extends Comparable<T3>> extends PropertyDispatch<V> {
        C3(Property<T1> first, Property<T2> second, Property<T3> third) { super(List.of(first, second, third)); }

        public C3<V, T1, T2, T3> select(T1 first, T2 second, T3 third, V value) {
            put(value, first, second, third);
            return this;
        }
    }
}
