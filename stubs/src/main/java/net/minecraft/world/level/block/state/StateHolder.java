/** Stand-in for Minecraft's StateHolder: only what extendedslabs calls. */
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    /** For each property and value, the state that differs from this one in that value only. */
    private final Map<Property<?>, Map<Comparable<?>, S>> neighbours = new HashMap<>();

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Collection<Property<?>> getProperties() { return values.keySet(); }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public <T extends Comparable<T>> boolean hasProperty(Property<T> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        S state = neighbours.get(property).get(value);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return state;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S trySetValue(Property<T> property, V value) {
        return hasProperty(property) ? setValue(property, value) : (S) this;
    }

    public <T extends Comparable<T>> S cycle(Property<T> property) {
        List<T> possible = property.getPossibleValues();
        return setValue(property, possible.get((possible.indexOf(getValue(property)) + 1) % possible.size()));
    }

    /** Links this state to its neighbours once every state of the definition exists. */
    void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> states) {
        // A second call here simply rebuilds the neighbour links, whereas Minecraft's StateHolder
        // throws IllegalStateException once its neighbours are already populated.
        for (Property<?> property : values.keySet()) {
            Map<Comparable<?>, S> byValue = new HashMap<>();
            for (Comparable<?> value : property.getPossibleValues()) {
                Map<Property<?>, Comparable<?>> changed = new java.util.LinkedHashMap<>(values);
                changed.put(property, value);
                byValue.put(value, states.get(changed));
            }
            neighbours.put(property, byValue);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        String properties = values.entrySet().stream()
                .map(entry -> entry.getKey().getName() + "=" + ((Property) entry.getKey()).getName((Comparable) entry.getValue()))
                .collect(Collectors.joining(","));
        return owner + (properties.isEmpty() ? "" : "[" + properties + "]");
    }
}
