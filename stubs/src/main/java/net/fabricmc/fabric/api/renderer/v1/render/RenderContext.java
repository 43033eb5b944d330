/** Stand-in for Fabric's RenderContext: the renderer's context a model emits its quads into. */
package net.fabricmc.fabric.api.renderer.v1.render;

import net.minecraft.client.resources.model.geometry.BakedQuad;

public interface RenderContext {
    void emit(BakedQuad quad);
}
