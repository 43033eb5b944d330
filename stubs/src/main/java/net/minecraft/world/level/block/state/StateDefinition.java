/** Stand-in for Minecraft's StateDefinition: only what extendedslabs calls. */
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final List<S> states;

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combination);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combinations = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new LinkedHashMap<>();
        for (Map<Property<?>, Comparable<?>> combination : combinations)
            byValues.put(combination, factory.create(owner, combination));
        byValues.values().forEach(state -> state.populateNeighbours(byValues));
        this.states = List.copyOf(byValues.values());
    }

    public List<S> getPossibleStates() { return states; }

    public S any() { return states.getFirst(); }

    public O getOwner() { return owner; }

    public java.util.Collection<Property<?>> getProperties() { return properties.values(); }

    public Property<?> getProperty(String name) { return properties.get(name); }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added) {
                // This stub rejects only duplicate names. Minecraft's builder also rejects names
                // that are not lowercase letters, digits and underscores, and rejects properties
                // with fewer than two possible values.
                if (properties.containsKey(property.getName()))
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.getName());
                properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            Map<String, Property<?>> sorted = new LinkedHashMap<>();
            properties.values().stream().sorted(Comparator.comparing(Property::getName))
                    .forEach(property -> sorted.put(property.getName(), property));
            return new StateDefinition<>(owner, sorted, factory);
        }
    }
}
