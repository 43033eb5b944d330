/** Stand-in for Minecraft's LootParams: only what extendedslabs calls. */
package net.minecraft.world.level.storage.loot;

import java.util.NoSuchElementException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextMap;

public class LootParams {
    private LootParams() {}

    /**
     * Only collects parameters: there is no create method, so no LootParams can be built, unlike
     * Minecraft's Builder.
     */
    public static class Builder {
        private final ServerLevel level;
        private final ContextMap.Builder params = new ContextMap.Builder();

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.withParameter(key, value);
            return this;
        }

        /** A null value removes the parameter. */
        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) {
            params.withOptionalParameter(key, value);
            return this;
        }

        public <T> T getParameter(ContextKey<T> key) {
            T value = params.getOptionalParameter(key);
            if (value == null) throw new NoSuchElementException(key.name().toString());
            return value;
        }

        public <T> T getOptionalParameter(ContextKey<T> key) { return params.getOptionalParameter(key); }
    }
}
