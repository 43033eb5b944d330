/** Stand-in for Minecraft's BlockTransformer: only what extendedslabs calls. */
package net.minecraft.core.component;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.CopyPropertiesProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.RuleBasedStateProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.SimpleStateProvider;
import net.minecraft.world.level.storage.loot.LootTable;

/** What a tool does to the block it is used on (data: block_transformer/<tool>.json, an array of transforms). */
public record BlockTransformer(List<BlockTransformData> transforms) {
    /** Stand-in: the codecs read and write JSON (the ops of datagen and data loading). */
    public static final Codec<BlockTransformer> DIRECT_CODEC = json(transformer -> {
        JsonArray array = new JsonArray();
        transformer.transforms().forEach(data -> array.add(BlockTransformData.encode(data)));
        return array;
    }, json -> {
        List<BlockTransformData> transforms = new ArrayList<>();
        json.getAsJsonArray().forEach(value -> transforms.add(BlockTransformData.decode(value.getAsJsonObject())));
        return new BlockTransformer(transforms);
    });

    public enum DropStrategy { NONE, CLICKED_FACE }

    /** The new state, the sound, the faces the tool may not be used on, the loot dropped and where. */
    public record BlockTransformData(BlockStateProvider state, Optional<SoundEvent> sound, List<Direction> disallowedFaces,
            Optional<ResourceKey<LootTable>> loot, DropStrategy dropStrategy) {
        public static final Codec<BlockTransformData> CODEC = json(BlockTransformData::encode, json -> decode(json.getAsJsonObject()));

        public static Builder builder(BlockStateProvider state) { return new Builder(state); }

        static JsonElement encode(BlockTransformData data) {
            JsonObject json = new JsonObject();
            json.add("state", provider(data.state()));
            data.sound().ifPresent(sound -> json.addProperty("sound", sound.location().toString()));
            if (!data.disallowedFaces().isEmpty()) {
                JsonArray faces = new JsonArray();
                data.disallowedFaces().forEach(face -> faces.add(face.getSerializedName()));
                json.add("disallowed_faces", faces);
            }
            data.loot().ifPresent(loot -> json.addProperty("loot", loot.identifier().toString()));
            if (data.dropStrategy() != DropStrategy.NONE) json.addProperty("drop_strategy", data.dropStrategy().name().toLowerCase(Locale.ROOT));
            return json;
        }

        static BlockTransformData decode(JsonObject json) {
            List<Direction> faces = new ArrayList<>();
            if (json.has("disallowed_faces")) json.getAsJsonArray("disallowed_faces").forEach(face -> faces.add(direction(face.getAsString())));
            return new BlockTransformData(provider(json.getAsJsonObject("state")),
                    json.has("sound") ? Optional.of(new SoundEvent(Identifier.parse(json.get("sound").getAsString()))) : Optional.empty(),
                    faces,
                    json.has("loot") ? Optional.of(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(json.get("loot").getAsString()))) : Optional.empty(),
                    json.has("drop_strategy") ? DropStrategy.valueOf(json.get("drop_strategy").getAsString().toUpperCase(Locale.ROOT)) : DropStrategy.NONE);
        }
    }

    public static class Builder {
        private final BlockStateProvider state;
        private Optional<SoundEvent> sound = Optional.empty();
        private List<Direction> disallowedFaces = List.of();
        private Optional<ResourceKey<LootTable>> loot = Optional.empty();
        private DropStrategy dropStrategy = DropStrategy.NONE;

        Builder(BlockStateProvider state) { this.state = state; }

        public Builder sound(SoundEvent sound) {
            this.sound = Optional.of(sound);
            return this;
        }

        public Builder disallowedFaces(List<Direction> faces) {
            this.disallowedFaces = List.copyOf(faces);
            return this;
        }

        public Builder loot(ResourceKey<LootTable> loot) {
            this.loot = Optional.of(loot);
            return this;
        }

        public Builder dropStrategy(DropStrategy dropStrategy) {
            this.dropStrategy = dropStrategy;
            return this;
        }

        public BlockTransformData build() { return new BlockTransformData(state, sound, disallowedFaces, loot, dropStrategy); }
    }

    private static JsonElement provider(BlockStateProvider provider) {
        JsonObject json = new JsonObject();
        if (provider instanceof RuleBasedStateProvider rules) {
            json.addProperty("type", "minecraft:rule_based_state_provider");
            JsonArray array = new JsonArray();
            for (RuleBasedStateProvider.Rule rule : rules.rules()) {
                JsonObject entry = new JsonObject();
                entry.add("if_true", predicate(rule.ifTrue()));
                entry.add("then", provider(rule.then()));
                array.add(entry);
            }
            json.add("rules", array);
        } else if (provider instanceof CopyPropertiesProvider copy) {
            json.addProperty("type", "minecraft:copy_properties_provider");
            json.addProperty("block", BuiltInRegistries.BLOCK.getKey(copy.block()).toString());
        } else if (provider instanceof SimpleStateProvider simple) {
            json.addProperty("type", "minecraft:simple_state_provider");
            json.add("state", BlockState.CODEC.encodeStart(com.mojang.serialization.JsonOps.INSTANCE, simple.state()).getOrThrow());
        } else {
            throw new IllegalArgumentException("Unknown block state provider " + provider);
        }
        return json;
    }

    private static BlockStateProvider provider(JsonObject json) {
        return switch (json.get("type").getAsString()) {
            case "minecraft:rule_based_state_provider" -> {
                RuleBasedStateProvider.Builder builder = RuleBasedStateProvider.builder();
                json.getAsJsonArray("rules").forEach(value -> builder.ifTrueThenProvide(
                        predicate(value.getAsJsonObject().getAsJsonObject("if_true")), provider(value.getAsJsonObject().getAsJsonObject("then"))));
                yield builder.build();
            }
            case "minecraft:copy_properties_provider" -> new CopyPropertiesProvider(block(json.get("block").getAsString()));
            case "minecraft:simple_state_provider" -> new SimpleStateProvider(
                    BlockState.CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE, json.get("state")).getOrThrow());
            default -> throw new IllegalArgumentException("Unknown block state provider " + json);
        };
    }

    private static JsonElement predicate(BlockPredicate predicate) {
        JsonObject json = new JsonObject();
        if (predicate instanceof BlockPredicate.MatchingBlocks blocks) {
            json.addProperty("type", "minecraft:matching_blocks");
            JsonArray array = new JsonArray();
            // Block ids are written sorted by name and with no offset; Minecraft's matching_blocks
            // keeps the order of its block set and has an optional offset field.
            blocks.blocks().stream().map(block -> BuiltInRegistries.BLOCK.getKey(block).toString()).sorted().forEach(array::add);
            json.add("blocks", array);
        } else if (predicate instanceof BlockPredicate.MatchingTag tag) {
            json.addProperty("type", "minecraft:matching_block_tag");
            JsonArray offset = new JsonArray();
            offset.add(tag.offset().getStepX());
            offset.add(tag.offset().getStepY());
            offset.add(tag.offset().getStepZ());
            json.add("offset", offset);
            json.addProperty("tag", tag.tag().location().toString());
        } else if (predicate instanceof BlockPredicate.AllOf all) {
            json.addProperty("type", "minecraft:all_of");
            JsonArray array = new JsonArray();
            all.predicates().forEach(term -> array.add(predicate(term)));
            json.add("predicates", array);
        } else {
            throw new IllegalArgumentException("Unknown block predicate " + predicate);
        }
        return json;
    }

    private static BlockPredicate predicate(JsonObject json) {
        return switch (json.get("type").getAsString()) {
            case "minecraft:matching_blocks" -> {
                List<Block> blocks = new ArrayList<>();
                // The blocks field must be a JSON array here; Minecraft's matching_blocks also
                // accepts a single block id or a "#" tag reference in that field.
                json.getAsJsonArray("blocks").forEach(id -> blocks.add(block(id.getAsString())));
                yield BlockPredicate.matchesBlocks(blocks.toArray(Block[]::new));
            }
            case "minecraft:matching_block_tag" -> {
                JsonArray offset = json.getAsJsonArray("offset");
                Direction direction = null;
                for (Direction candidate : Direction.values()) {
                    if (candidate.getStepX() == offset.get(0).getAsInt() && candidate.getStepY() == offset.get(1).getAsInt()
                            && candidate.getStepZ() == offset.get(2).getAsInt()) direction = candidate;
                }
                // Only an offset of exactly one step along one axis is read; [0, 0, 0], [2, 0, 0]
                // or a missing offset fails here, while Minecraft's matching_block_tag accepts any
                // offset and treats a missing one as zero.
                if (direction == null) throw new IllegalArgumentException("Offset is not one step: " + offset);
                yield BlockPredicate.matchesTag(direction, TagKey.create(Registries.BLOCK, Identifier.parse(json.get("tag").getAsString())));
            }
            case "minecraft:all_of" -> {
                List<BlockPredicate> terms = new ArrayList<>();
                json.getAsJsonArray("predicates").forEach(term -> terms.add(predicate(term.getAsJsonObject())));
                yield BlockPredicate.allOf(terms.toArray(BlockPredicate[]::new));
            }
            default -> throw new IllegalArgumentException("Unknown block predicate " + json);
        };
    }

    private static Block block(String id) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        if (block == null) throw new IllegalArgumentException("Unknown block " + id);
        return block;
    }

    private static Direction direction(String name) {
        for (Direction direction : Direction.values()) if (direction.getSerializedName().equals(name)) return direction;
        throw new IllegalArgumentException("Unknown direction " + name);
    }

    /** A codec over JSON ops (JsonOps, or RegistryOps over JsonOps). */
    @SuppressWarnings("unchecked")
    private static <A> Codec<A> json(Function<A, JsonElement> encode, Function<JsonElement, A> decode) {
        // The ops argument is never used: encoding hands back the JsonElement cast to T without a
        // check, and parsing casts the input to JsonElement, so a non-JSON input fails with a
        // ClassCastException that is caught and turned into an error result; a Mojang
        // serialization codec builds and reads its data through the ops it is given.
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                try {
                    return DataResult.success((T) encode.apply(input));
                } catch (RuntimeException e) {
                    return DataResult.error(e::getMessage);
                }
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                try {
                    return DataResult.success(decode.apply((JsonElement) input));
                } catch (RuntimeException e) {
                    return DataResult.error(e::getMessage);
                }
            }
        };
    }
}
