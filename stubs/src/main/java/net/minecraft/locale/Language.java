/** Stand-in for Minecraft's Language: only what extendedslabs calls, plus a language over a map for tests. */
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiConsumer;

public abstract class Language {
    private static volatile Language instance = fromMap(Map.of());

    public static Language getInstance() { return instance; }

    public static void inject(Language language) { instance = language; }

    /** Stand-in only: a language whose translations are the given map (e.g. the en_us file the datagen writes). */
    public static Language fromMap(Map<String, String> translations) {
        Map<String, String> copy = Map.copyOf(translations);
        return new Language() {
            @Override public String getOrDefault(String key, String defaultValue) { return copy.getOrDefault(key, defaultValue); }
            @Override public boolean has(String key) { return copy.containsKey(key); }
        };
    }

    /** Reads a language file (a JSON object of key to text) into output. */
    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        JsonObject object = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) output.accept(entry.getKey(), entry.getValue().getAsString());
    }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public abstract String getOrDefault(String key, String defaultValue);

    public abstract boolean has(String key);
}
