/*
 * Exposes the blockInfo field of Indigo's AbstractBlockRenderContext, so the other hooks can cast
 * a render context to this interface and read the world view and position being drawn.
 */
package com.mibelix.extendedslabs.loader.fabric.mixin.client;

import net.fabricmc.fabric.impl.client.indigo.renderer.render.AbstractBlockRenderContext;
import net.fabricmc.fabric.impl.client.indigo.renderer.render.BlockRenderInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AbstractBlockRenderContext.class, remap = false)
public interface SlabRenderContextAccessor {
	@Accessor("blockInfo")
	BlockRenderInfo extendedslabs$blockInfo();
}
