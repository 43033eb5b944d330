/** Stand-in for Minecraft's ConditionBuilder: only what extendedslabs calls. */
package net.minecraft.client.data.models.blockstates;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.multipart.Condition;
import net.minecraft.client.renderer.block.dispatch.multipart.KeyValueCondition;
import net.minecraft.world.level.block.state.properties.Property;

/** Property tests that must all hold: "value|other", negated "!value". */
public class ConditionBuilder {
    private final Map<String, String> tests = new LinkedHashMap<>();

    @SafeVarargs
    public final <T extends Comparable<T>> ConditionBuilder term(Property<T> property, T value, T... others) {
        return put(property, false, value, others);
    }

    @SafeVarargs
    public final <T extends Comparable<T>> ConditionBuilder negatedTerm(Property<T> property, T value, T... others) {
        return put(property, true, value, others);
    }

    public Condition build() { return new KeyValueCondition(new LinkedHashMap<>(tests)); }

    @SafeVarargs
    private <T extends Comparable<T>> ConditionBuilder put(Property<T> property, boolean negated, T value, T... others) {
        StringBuilder test = new StringBuilder(negated ? "!" : "").append(property.getName(value));
        for (T other : others) test.append('|').append(property.getName(other));
        if (tests.put(property.getName(), test.toString()) != null) throw new IllegalStateException("Tried to replace " + property.getName());
        return this;
    }
}
