/** Stand-in for Minecraft's BlockState: only what extendedslabs calls. */
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    /** Encodes {Name: "ns:path", Properties: {name: value}}, as Minecraft's block state codec does. */
    public static final Codec<BlockState> CODEC = RecordCodecBuilder.<Raw>create(instance -> instance.group(
                    Identifier.CODEC.fieldOf("Name").forGetter(Raw::name),
                    Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).forGetter(Raw::properties))
            .apply(instance, Raw::new)).comapFlatMap(BlockState::decode, BlockState::encode);

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    @Override
    protected BlockState asState() { return this; }

    private record Raw(Identifier name, Map<String, String> properties) {}

    private static DataResult<BlockState> decode(Raw raw) {
        Block block = BuiltInRegistries.BLOCK.getValue(raw.name());
        if (block == null) return DataResult.error(() -> "Unknown block: " + raw.name());
        BlockState state = block.defaultBlockState();
        for (Map.Entry<String, String> entry : raw.properties().entrySet()) {
            Property<?> property = block.getStateDefinition().getProperty(entry.getKey());
            // An unknown property name, or a value the property cannot parse, fails the whole
            // decode in this stub; Minecraft's state codec instead ignores unknown property keys
            // and keeps the block's default value when a value cannot be read.
            if (property == null) return DataResult.error(() -> "Unknown property " + entry.getKey() + " of " + block);
            BlockState current = state;
            DataResult<BlockState> next = set(current, property, entry.getValue());
            if (next.isError()) return next;
            state = next.getOrThrow();
        }
        return DataResult.success(state);
    }

    private static <T extends Comparable<T>> DataResult<BlockState> set(BlockState state, Property<T> property, String text) {
        return property.getValue(text).map(value -> DataResult.success(state.setValue(property, value)))
                .orElseGet(() -> DataResult.error(() -> "Invalid value " + text + " for " + property.getName()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Raw encode(BlockState state) {
        Map<String, String> map = new LinkedHashMap<>();
        state.getValues().forEach((property, value) -> map.put(property.getName(), ((Property) property).getName((Comparable) value)));
        return new Raw(BuiltInRegistries.BLOCK.getKey(state.getBlock()), map);
    }
}
