/*
 * Runs at the start of Item.initializeClient. For mixed slab items only, it registers a client
 * extension that supplies a special item renderer and cancels the original method; other items
 * continue unchanged.
 */
package com.mibelix.extendedslabs.loader.neoforge.mixin;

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

@Mixin(value = Item.class, remap = false)
public class MixedSlabItemClientMixin {
    @Inject(method = "initializeClient", at = @At("HEAD"), cancellable = true, remap = false)
    private void extendedslabs$initializeRenderer(Consumer<IClientItemExtensions> consumer, CallbackInfo ci) {
        // The mixin targets every Item, so this check limits it to mixed slab items.
        if (!((Object) this instanceof ESMixedSlabItem)) {
            return;
        }

        consumer.accept(new IClientItemExtensions() {
            private SpecialModelRenderer<?> renderer;

            @Override
            public SpecialModelRenderer<?> getCustomRenderer() {
                // The renderer is created on the first request and reused by this extension
                // afterwards.
                if (renderer == null) {
                    renderer = new ESMixedSlabItemRenderer();
                }
                return renderer;
            }
        });
        // Cancelling at HEAD skips the original method body for this item.
        ci.cancel();
    }
}
