package com.mibelix.extendedslabs.loader.fabric.mixin.client;

import com.mibelix.extendedslabs.client.ESSnowyGrassModels;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainRenderContext", remap = false)
public abstract class SnowTerrainRenderMixin {
	@WrapMethod(method = "tessellateBlock")
	private void extendedslabs$splitSnow(class_2680 state, class_2338 pos, class_1087 model, class_4587 poses, Operation<Void> original) {
		// The cast requires this class to inherit from AbstractBlockRenderContext; blockView can
		// be null, which skips splitting.
		class_1920 level = ((SlabRenderContextAccessor) this).extendedslabs$blockInfo().blockView;
		if (level != null && ESSnowyGrassModels.split(state, level, pos)) {
			// Each target is rendered through the original, and returning here skips the normal
			// render at pos.
			ESSnowyGrassModels.render(level, pos, poses, target -> original.call(state, target, model, poses));
			return;
		}

		original.call(state, pos, model, poses);
	}
}
