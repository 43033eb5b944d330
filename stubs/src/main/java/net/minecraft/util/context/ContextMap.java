/** Stand-in for Minecraft's ContextMap: only what extendedslabs calls. */
package net.minecraft.util.context;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ContextMap {
    private final Map<ContextKey<?>, Object> params;

    ContextMap(Map<ContextKey<?>, Object> params) { this.params = Map.copyOf(params); }

    public boolean has(ContextKey<?> key) { return params.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T> T getOptional(ContextKey<T> key) { return (T) params.get(key); }

    public <T> T getOrThrow(ContextKey<T> key) {
        T value = getOptional(key);
        if (value == null) throw new NoSuchElementException(key.name().toString());
        return value;
    }

    public static final class Builder {
        private final Map<ContextKey<?>, Object> params = new IdentityHashMap<>();

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) {
            if (value == null) params.remove(key);
            else params.put(key, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(ContextKey<T> key) { return (T) params.get(key); }

        /**
         * This builder takes no key set and checks nothing, whereas Minecraft's builder creates
         * the map against a ContextKeySet and throws when a required key is missing or a key is
         * not allowed.
         */
        public ContextMap create() { return new ContextMap(params); }
    }
}
