/** Stand-in for Minecraft's WeightedList: only what extendedslabs calls. */
package net.minecraft.util.random;

import java.util.List;
import java.util.function.Function;

/**
 * Unlike Minecraft's list, no random pick or total weight here.
 */
public final class WeightedList<E> {
    private final List<Weighted<E>> items;

    private WeightedList(List<Weighted<E>> items) { this.items = List.copyOf(items); }

    public static <E> WeightedList<E> of(List<Weighted<E>> items) { return new WeightedList<>(items); }

    public List<Weighted<E>> unwrap() { return items; }

    public <T> WeightedList<T> map(Function<E, T> mapper) {
        return new WeightedList<>(items.stream().map(item -> new Weighted<>(mapper.apply(item.value()), item.weight())).toList());
    }
}
