/** Stand-in for Minecraft's MultiVariantGenerator: only what extendedslabs calls. */
package net.minecraft.client.data.models.blockstates;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;
import net.minecraft.world.level.block.Block;

/** A "variants" blockstate: one model per combination of the dispatched properties. */
public class MultiVariantGenerator implements BlockModelDefinitionGenerator {
    private final Block block;
    private final Map<String, MultiVariant> variants;

    private MultiVariantGenerator(Block block, Map<String, MultiVariant> variants) {
        this.block = block;
        this.variants = variants;
    }

    public static MultiVariantGenerator dispatch(Block block, MultiVariant variant) { return new MultiVariantGenerator(block, Map.of("", variant)); }

    public static Empty dispatch(Block block) { return new Empty(block); }

    @Override
    public Block block() { return block; }

    @Override
    public BlockStateModelDispatcher create() {
        Map<String, BlockStateModel.Unbaked> models = new LinkedHashMap<>();
        variants.forEach((key, variant) -> models.put(key, variant.toUnbaked()));
        return new BlockStateModelDispatcher(Optional.of(new BlockStateModelDispatcher.SimpleModelSelectors(models)), Optional.empty(), Optional.empty());
    }

    public record Empty(Block block) {
        public MultiVariantGenerator with(PropertyDispatch<MultiVariant> dispatch) {
            for (var property : dispatch.getDefinedProperties()) {
                if (!block.getStateDefinition().getProperties().contains(property)) {
                    throw new IllegalStateException("Property " + property.getName() + " is not defined for block " + block);
                }
            }
            return new MultiVariantGenerator(block, new LinkedHashMap<>(dispatch.getEntries()));
        }
    }
}
