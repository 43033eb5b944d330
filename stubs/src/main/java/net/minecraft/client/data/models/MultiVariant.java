/** Stand-in for Minecraft's MultiVariant: only what extendedslabs calls. */
package net.minecraft.client.data.models;

import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.renderer.block.dispatch.WeightedVariants;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;

/** The models a state picks from (one, usually), each with weight 1. */
public record MultiVariant(List<Variant> variants) {
    public MultiVariant with(VariantMutator mutator) { return new MultiVariant(variants.stream().map(mutator).toList()); }

    public BlockStateModel.Unbaked toUnbaked() {
        if (variants.size() == 1) return new SingleVariant.Unbaked(variants.getFirst());
        // Every variant gets weight 1 here, while Minecraft's MultiVariant keeps each variant's
        // own weight.
        return new WeightedVariants.Unbaked(WeightedList.of(variants.stream()
                .map(variant -> new Weighted<BlockStateModel.Unbaked>(new SingleVariant.Unbaked(variant), 1)).toList()));
    }
}
