/** Stand-in for Minecraft's BlockStateModelDispatcher (a blockstate file): only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.block.dispatch.multipart.CombinedCondition;
import net.minecraft.client.renderer.block.dispatch.multipart.Condition;
import net.minecraft.client.renderer.block.dispatch.multipart.KeyValueCondition;
import net.minecraft.client.renderer.block.dispatch.multipart.Selector;
import net.minecraft.resources.Identifier;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;

/** {"variants": {"prop=value,...": model}} or {"multipart": [{"when": ..., "apply": model}]}; customDefinition is NeoForge's, kept as JSON. */
public record BlockStateModelDispatcher(Optional<SimpleModelSelectors> simpleModels, Optional<MultiPartDefinition> multiPart,
        Optional<JsonElement> customDefinition) {
    /**
     * Minecraft's codec is built from field codecs and reads any DynamicOps directly, while this
     * stub converts through a Gson tree with toJson/fromJson and toOps/fromOps, so any exception
     * while reading, from a bad shape or a missing key alike, comes back from parse as one error
     * string.
     */
    public static final Codec<BlockStateModelDispatcher> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockStateModelDispatcher input) {
            return DataResult.success(toOps(ops, input.toJson()));
        }

        @Override
        public <T> DataResult<BlockStateModelDispatcher> parse(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(fromJson(fromOps(ops, input).getAsJsonObject()));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Not a block state definition: " + e.getMessage());
            }
        }
    };

    public record SimpleModelSelectors(Map<String, BlockStateModel.Unbaked> models) {
    }

    public record MultiPartDefinition(List<Selector> selectors) {
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        simpleModels.ifPresent(simple -> {
            JsonObject variants = new JsonObject();
            simple.models().forEach((key, model) -> variants.add(key, model(model)));
            json.add("variants", variants);
        });
        multiPart.ifPresent(part -> {
            JsonArray parts = new JsonArray();
            for (Selector selector : part.selectors()) {
                JsonObject entry = new JsonObject();
                selector.condition().ifPresent(condition -> entry.add("when", condition(condition)));
                entry.add("apply", model(selector.variant()));
                parts.add(entry);
            }
            json.add("multipart", parts);
        });
        customDefinition.ifPresent(custom -> json.add("neoforge:definition_type", custom));
        return json;
    }

    public static BlockStateModelDispatcher fromJson(JsonObject json) {
        Optional<SimpleModelSelectors> simple = Optional.empty();
        Optional<MultiPartDefinition> multipart = Optional.empty();
        if (json.has("variants")) {
            Map<String, BlockStateModel.Unbaked> models = new LinkedHashMap<>();
            json.getAsJsonObject("variants").entrySet().forEach(entry -> models.put(entry.getKey(), model(entry.getValue())));
            simple = Optional.of(new SimpleModelSelectors(models));
        }
        if (json.has("multipart")) {
            List<Selector> selectors = new ArrayList<>();
            for (JsonElement value : json.getAsJsonArray("multipart")) {
                JsonObject entry = value.getAsJsonObject();
                selectors.add(new Selector(entry.has("when") ? Optional.of(condition(entry.get("when"))) : Optional.empty(),
                        model(entry.get("apply"))));
            }
            multipart = Optional.of(new MultiPartDefinition(selectors));
        }
        if (simple.isEmpty() && multipart.isEmpty()) throw new IllegalArgumentException("neither variants nor multipart");
        return new BlockStateModelDispatcher(simple, multipart, Optional.ofNullable(json.get("neoforge:definition_type")));
    }

    private static JsonElement model(BlockStateModel.Unbaked model) {
        if (model instanceof SingleVariant.Unbaked single) return variant(single.variant());
        if (model instanceof WeightedVariants.Unbaked weighted) {
            JsonArray array = new JsonArray();
            for (Weighted<BlockStateModel.Unbaked> entry : weighted.entries().unwrap()) {
                JsonObject object = model(entry.value()).getAsJsonObject();
                if (entry.weight() != 1) object.addProperty("weight", entry.weight());
                array.add(object);
            }
            return array;
        }
        throw new IllegalArgumentException("Unknown block state model " + model);
    }

    private static BlockStateModel.Unbaked model(JsonElement json) {
        if (json.isJsonObject()) return new SingleVariant.Unbaked(variant(json.getAsJsonObject()));
        List<Weighted<BlockStateModel.Unbaked>> entries = new ArrayList<>();
        for (JsonElement value : json.getAsJsonArray()) {
            JsonObject object = value.getAsJsonObject();
            entries.add(new Weighted<>(new SingleVariant.Unbaked(variant(object)), object.has("weight") ? object.get("weight").getAsInt() : 1));
        }
        return entries.size() == 1 ? entries.getFirst().value() : new WeightedVariants.Unbaked(WeightedList.of(entries));
    }

    private static JsonObject variant(Variant variant) {
        JsonObject json = new JsonObject();
        json.addProperty("model", variant.modelLocation().toString());
        if (variant.x() != 0) json.addProperty("x", variant.x());
        if (variant.y() != 0) json.addProperty("y", variant.y());
        if (variant.uvLock()) json.addProperty("uvlock", true);
        return json;
    }

    private static Variant variant(JsonObject json) {
        return new Variant(Identifier.parse(json.get("model").getAsString()),
                json.has("x") ? json.get("x").getAsInt() : 0, json.has("y") ? json.get("y").getAsInt() : 0,
                json.has("uvlock") && json.get("uvlock").getAsBoolean());
    }

    private static JsonElement condition(Condition condition) {
        JsonObject json = new JsonObject();
        if (condition instanceof KeyValueCondition keyValue) {
            keyValue.tests().forEach(json::addProperty);
        } else if (condition instanceof CombinedCondition combined) {
            JsonArray terms = new JsonArray();
            combined.terms().forEach(term -> terms.add(condition(term)));
            json.add(combined.operation().name(), terms);
        } else {
            throw new IllegalArgumentException("Unknown condition " + condition);
        }
        return json;
    }

    private static Condition condition(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        for (CombinedCondition.Operation operation : CombinedCondition.Operation.values()) {
            if (object.size() == 1 && object.has(operation.name()) && object.get(operation.name()).isJsonArray()) {
                List<Condition> terms = new ArrayList<>();
                object.getAsJsonArray(operation.name()).forEach(term -> terms.add(condition(term)));
                return new CombinedCondition(operation, terms);
            }
        }
        Map<String, String> tests = new LinkedHashMap<>();
        // Each test stays the raw string from the file, such as "a|b" or "!a", whereas Minecraft's
        // KeyValueCondition parses each value into its terms when it is read.
        object.entrySet().forEach(entry -> tests.put(entry.getKey(), entry.getValue().getAsString()));
        return new KeyValueCondition(tests);
    }

    @SuppressWarnings("unchecked")
    private static <T> T toOps(DynamicOps<T> ops, JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, T> map = new LinkedHashMap<>();
            json.getAsJsonObject().entrySet().forEach(entry -> map.put(entry.getKey(), toOps(ops, entry.getValue())));
            return ops.createMap(map);
        }
        if (json.isJsonArray()) {
            List<T> list = new ArrayList<>();
            json.getAsJsonArray().forEach(value -> list.add(toOps(ops, value)));
            return ops.createList(list.stream());
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) return ops.createBoolean(primitive.getAsBoolean());
        if (primitive.isNumber()) return ops.createNumeric(primitive.getAsNumber());
        return ops.createString(primitive.getAsString());
    }

    private static <T> JsonElement fromOps(DynamicOps<T> ops, T value) {
        if (value instanceof JsonElement json) return json;
        Optional<Map<String, T>> map = ops.getMap(value).result();
        if (map.isPresent()) {
            JsonObject json = new JsonObject();
            map.get().forEach((key, entry) -> json.add(key, fromOps(ops, entry)));
            return json;
        }
        Optional<java.util.stream.Stream<T>> list = ops.getStream(value).result();
        if (list.isPresent()) {
            JsonArray json = new JsonArray();
            list.get().forEach(entry -> json.add(fromOps(ops, entry)));
            return json;
        }
        Optional<String> string = ops.getStringValue(value).result();
        if (string.isPresent()) return new JsonPrimitive(string.get());
        Optional<Boolean> bool = ops.getBooleanValue(value).result();
        if (bool.isPresent()) return new JsonPrimitive(bool.get());
        return new JsonPrimitive(ops.getNumberValue(value).getOrThrow());
    }
}
