/** Stand-in for Minecraft's EnumProperty: only what extendedslabs calls. */
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    /**
     * Nothing is checked here: an empty list or two values with one serialized name are accepted,
     * where Minecraft's EnumProperty throws.
     */
    private EnumProperty(String name, Class<T> valueClass, List<T> values) {
        super(name, valueClass);
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> valueClass) {
        return create(name, valueClass, value -> true);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(
            String name, Class<T> valueClass, Predicate<T> filter) {
        return create(name, valueClass, Arrays.stream(valueClass.getEnumConstants()).filter(filter).toList());
    }

    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> valueClass, T... values) {
        return create(name, valueClass, List.of(values));
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> valueClass, List<T> values) {
        return new EnumProperty<>(name, valueClass, values);
    }

    @Override
    public List<T> getPossibleValues() { return values; }

    @Override
    public String getName(T value) { return value.getSerializedName(); }
}
