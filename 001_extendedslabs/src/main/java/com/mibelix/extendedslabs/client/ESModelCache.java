/*
 * Memoizes values per key and starts an empty map whenever the client's missing-model object
 * changes identity, which the code treats as the start of a new model generation.
 */
package com.mibelix.extendedslabs.client;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

import net.minecraft.client.Minecraft;

final class ESModelCache<K, V> {
    private record Generation<K, V>(Object owner, ConcurrentMap<K, V> values) {
    }

    private volatile Generation<K, V> generation = new Generation<>(null, new ConcurrentHashMap<>());

    V get(K key, Function<K, V> factory) {
        Object owner = Minecraft.getInstance().getModelManager().getMissingModel();
        Generation<K, V> current = generation;

        // Double-checked swap: only one thread installs the new generation for a given owner, and
        // readers use the volatile field without locking.
        if (current.owner() != owner) {
            synchronized (this) {
                if (generation.owner() != owner) {
                    generation = new Generation<>(owner, new ConcurrentHashMap<>());
                }
                current = generation;
            }
        }

        // Past 4096 entries the whole map is cleared rather than trimmed.
        if (current.values().size() > 4096) {
            current.values().clear();
        }

        return current.values().computeIfAbsent(key, factory);
    }
}
