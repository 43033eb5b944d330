/*
 * Before every block-breaking progress update on a server level, passes the breaker id, position
 * and stage to ESMixedSlabMining.progress. The vanilla update still runs afterward, since the
 * injection never cancels.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESMixedSlabMining;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public class MixedSlabServerLevelMixin {
    @Inject(method = "destroyBlockProgress", at = @At("HEAD"))
    private void extendedslabs$syncHalfProgress(int id, BlockPos pos, int stage, CallbackInfo callback) {
        ESMixedSlabMining.progress((ServerLevel) (Object) this, id, pos, stage);
    }
}
