/*
 * Hooks the start of useOn for axe, shovel, hoe and honeycomb items and first offers the use to
 * ESMaterialTools with the matching Tool value. Any result other than PASS becomes useOn's return
 * value and skips the item's own logic; PASS lets vanilla behavior run. The four nested mixins
 * differ only in their target class and Tool constant.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESMaterialTools;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A holder only; each nested class is applied as its own mixin.
 */
public final class MaterialToolMixins {
    @Mixin(AxeItem.class)
    public static class Axe {
        @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$transform(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
            InteractionResult result = ESMaterialTools.use(context, ESMaterialTools.Tool.AXE);
            // Setting a return value on this cancellable callback ends useOn here. For example,
            // SUCCESS is returned without the axe's own code running, while PASS falls through to
            // it.
            if (result != InteractionResult.PASS) {
                cir.setReturnValue(result);
            }
        }
    }

    @Mixin(ShovelItem.class)
    public static class Shovel {
        @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$transform(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
            InteractionResult result = ESMaterialTools.use(context, ESMaterialTools.Tool.SHOVEL);
            // Same rule as the axe, using the shovel tool.
            if (result != InteractionResult.PASS) {
                cir.setReturnValue(result);
            }
        }
    }

    @Mixin(HoeItem.class)
    public static class Hoe {
        @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$transform(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
            InteractionResult result = ESMaterialTools.use(context, ESMaterialTools.Tool.HOE);
            // Same rule as the axe, using the hoe tool.
            if (result != InteractionResult.PASS) {
                cir.setReturnValue(result);
            }
        }
    }

    @Mixin(HoneycombItem.class)
    public static class Honeycomb {
        @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$transform(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
            InteractionResult result = ESMaterialTools.use(context, ESMaterialTools.Tool.HONEYCOMB);
            // Same rule as the axe, applied to honeycomb use.
            if (result != InteractionResult.PASS) {
                cir.setReturnValue(result);
            }
        }
    }
}
