/** Stand-in for Minecraft's MultiPartGenerator: only what extendedslabs calls. */
package net.minecraft.client.data.models.blockstates;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;
import net.minecraft.client.renderer.block.dispatch.multipart.Condition;
import net.minecraft.client.renderer.block.dispatch.multipart.Selector;
import net.minecraft.world.level.block.Block;

/** A "multipart" blockstate: each part applies where its condition holds. */
public class MultiPartGenerator implements BlockModelDefinitionGenerator {
    private final Block block;
    private final List<Selector> parts = new ArrayList<>();

    private MultiPartGenerator(Block block) { this.block = block; }

    public static MultiPartGenerator multiPart(Block block) { return new MultiPartGenerator(block); }

    public MultiPartGenerator with(MultiVariant variant) {
        parts.add(new Selector(Optional.empty(), variant.toUnbaked()));
        return this;
    }

    public MultiPartGenerator with(Condition condition, MultiVariant variant) {
        parts.add(new Selector(Optional.of(condition), variant.toUnbaked()));
        return this;
    }

    public MultiPartGenerator with(ConditionBuilder condition, MultiVariant variant) { return with(condition.build(), variant); }

    @Override
    public Block block() { return block; }

    @Override
    public BlockStateModelDispatcher create() {
        return new BlockStateModelDispatcher(Optional.empty(), Optional.of(new BlockStateModelDispatcher.MultiPartDefinition(List.copyOf(parts))), Optional.empty());
    }
}
