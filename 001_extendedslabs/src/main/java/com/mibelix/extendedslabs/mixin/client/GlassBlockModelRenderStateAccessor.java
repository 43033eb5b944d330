/*
 * Gives read and write access to the model part list inside BlockModelRenderState, so another
 * mixin can swap in altered parts after a model has been resolved.
 */
package com.mibelix.extendedslabs.mixin.client;

import java.util.List;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockModelRenderState.class)
public interface GlassBlockModelRenderStateAccessor {
	@Accessor("modelParts")
	List<BlockStateModelPart> extendedslabs$getModelParts();

	@Accessor("modelParts")
	void extendedslabs$setModelParts(List<BlockStateModelPart> parts);
}
