/*
 * Injects at the start of Forge's Item.initializeClient. For mixed slab items it supplies client
 * extensions that return a custom renderer and cancels the original method. All other items pass
 * through unchanged.
 */
package com.mibelix.extendedslabs.loader.forge.mixin;

import com.mibelix.extendedslabs.client.ESMixedSlabItemRenderer;
import com.mibelix.extendedslabs.items.ESMixedSlabItem;

import java.util.function.Consumer;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Supplies the custom item renderer for mixed slab items through Forge's client item extensions.
 */
@Mixin(value = Item.class, remap = false)
public class MixedSlabItemClientMixin {
    @Inject(method = "initializeClient", at = @At("HEAD"), cancellable = true, remap = false)
    private void extendedslabs$initializeRenderer(Consumer<IClientItemExtensions> consumer, CallbackInfo callback) {
        // The cast to Object is needed because the mixin class has no compile-time relation to
        // ESMixedSlabItem, even though at runtime this is the Item instance.
        if ((Object) this instanceof ESMixedSlabItem) {
            consumer.accept(new IClientItemExtensions() {
                private SpecialModelRenderer<?> renderer;

                @Override
                public SpecialModelRenderer<?> getCustomRenderer() {
                    // The renderer is built on the first request and then reused by this extension
                    // instance.
                    if (renderer == null) {
                        renderer = new ESMixedSlabItemRenderer();
                    }
                    return renderer;
                }
            });
            // Cancelling stops the default method body from also running and supplying its own
            // extensions.
            callback.cancel();
        }
    }
}
