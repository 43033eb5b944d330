/** Stand-in for DataFixerUpper's JsonOps: only what extendedslabs calls. */
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * This stub has no compressed form, while the library's JsonOps also offers a COMPRESSED instance
 * built through a constructor taking a compressed flag.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {}

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }

    @Override public DataResult<String> getStringValue(JsonElement input) {
        return input instanceof JsonPrimitive primitive && primitive.isString()
                ? DataResult.success(primitive.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }

    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override public DataResult<Number> getNumberValue(JsonElement input) {
        if (input instanceof JsonPrimitive primitive) {
            if (primitive.isNumber()) return DataResult.success(primitive.getAsNumber());
            if (primitive.isBoolean()) return DataResult.success(primitive.getAsBoolean() ? 1 : 0);
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive primitive) {
            if (primitive.isBoolean()) return DataResult.success(primitive.getAsBoolean());
            if (primitive.isNumber()) return DataResult.success(primitive.getAsNumber().byteValue() != 0);
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /**
     * Array elements are streamed unchanged here, while the library's JsonOps turns each JsonNull
     * element into null.
     */
    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        return input instanceof JsonArray array
                ? DataResult.success(array.asList().stream()) : DataResult.error(() -> "Not a json array: " + input);
    }

    @Override public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject object = new JsonObject();
        map.forEach(object::add);
        return object;
    }

    @Override public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        if (!(input instanceof JsonObject object)) return DataResult.error(() -> "Not a json object: " + input);
        Map<String, JsonElement> map = new LinkedHashMap<>();
        object.entrySet().forEach(entry -> map.put(entry.getKey(), entry.getValue()));
        return DataResult.success(map);
    }

    @Override public String toString() { return "JSON"; }
}
