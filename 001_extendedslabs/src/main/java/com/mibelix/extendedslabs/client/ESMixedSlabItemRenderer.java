/*
 * Renders a mixed slab item by reading its pair of halves from the stack and submitting each
 * half's ordinary block model, bottom then top, with the same pose, light and overlay. Unbaked is
 * the field-less codec entry that bakes a new renderer.
 */
package com.mibelix.extendedslabs.client;

import com.mibelix.extendedslabs.registry.ESMixedSlabs;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class ESMixedSlabItemRenderer implements SpecialModelRenderer<ESMixedSlabs.SlabPair> {

    /**
     * One shared display context serves every submit.
     */
    private static final BlockDisplayContext CONTEXT = BlockDisplayContext.create();

    @Override
    public ESMixedSlabs.SlabPair extractArgument(ItemStack stack) {
        return ESMixedSlabs.readPair(stack);
    }

    @Override
    public void submit(ESMixedSlabs.SlabPair data, PoseStack poseStack, SubmitNodeCollector collector, int packedLight, int packedOverlay, boolean hasFoilGlint, int outlineColor) {
        // A stack with no readable pair draws nothing.
        if (data == null) return;

        // The resolver is built from the current model manager on each call, so models from a
        // reload are picked up.
        var resolver = new BlockModelResolver(Minecraft.getInstance().getModelManager());
        var bottom = new BlockModelRenderState();
        var top = new BlockModelRenderState();

        resolver.update(bottom, data.bottom(), CONTEXT);
        resolver.update(top, data.top(), CONTEXT);

        bottom.submit(poseStack, collector, packedLight, packedOverlay, outlineColor);
        top.submit(poseStack, collector, packedLight, packedOverlay, outlineColor);
    }

    @Override
    public void getExtents(Consumer<Vector3fc> consumer) {
        // Extents are the unit block cube, 0..1 on each axis.
        consumer.accept(new Vector3f(0, 0, 0));
        consumer.accept(new Vector3f(1, 1, 1));
    }

    public record Unbaked() implements SpecialModelRenderer.Unbaked<ESMixedSlabs.SlabPair> {

        /**
         * A unit codec: the renderer takes no configuration.
         */
        public static final MapCodec<ESMixedSlabItemRenderer.Unbaked> MAP_CODEC = MapCodec.unit(ESMixedSlabItemRenderer.Unbaked::new);

        @Override
        public SpecialModelRenderer<ESMixedSlabs.SlabPair> bake(SpecialModelRenderer.BakingContext context) {
            return new ESMixedSlabItemRenderer();
        }

        @Override
        public MapCodec<ESMixedSlabItemRenderer.Unbaked> type() {
            return MAP_CODEC;
        }
    }
}
