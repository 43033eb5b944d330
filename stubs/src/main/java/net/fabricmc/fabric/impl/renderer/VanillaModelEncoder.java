/** Stand-in for Fabric's VanillaModelEncoder: turns a vanilla model's quads into emitted quads. */
package net.fabricmc.fabric.impl.renderer;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public final class VanillaModelEncoder {
    private VanillaModelEncoder() {}

    /** Each side's quads, then the unculled ones, each with a fresh random from the supplier. */
    public static void emitBlockQuads(BakedModel model, BlockState state, Supplier<RandomSource> randomSupplier,
            RenderContext context, Consumer<BakedQuad> emitter) {
        for (int i = 0; i <= 6; i++) {
            Direction side = i == 6 ? null : Direction.values()[i];
            for (BakedQuad quad : model.getQuads(state, side, randomSupplier.get())) emitter.accept(quad);
        }
    }
}
