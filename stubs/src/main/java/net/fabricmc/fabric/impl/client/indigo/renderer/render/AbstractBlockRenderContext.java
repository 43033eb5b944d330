/** Stand-in for Fabric Indigo's AbstractBlockRenderContext: a block render context and the quads it received. */
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.client.resources.model.geometry.BakedQuad;

public abstract class AbstractBlockRenderContext implements RenderContext {
    protected final BlockRenderInfo blockInfo = new BlockRenderInfo();
    /** The quads emitted so far (nothing is buffered or drawn). */
    public final List<BakedQuad> emitted = new ArrayList<>();

    @Override
    public void emit(BakedQuad quad) { emitted.add(quad); }
}
