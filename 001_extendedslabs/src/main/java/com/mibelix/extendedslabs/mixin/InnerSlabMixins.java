/*
 * Groups four small mixins that adjust vanilla behaviour for slabs. Honeycomb use first tries
 * ESMixedCopper.wax. Wall hanging signs check their support against a level view from
 * ESInnerSlabAttachments. Sign-side detection shifts the hitbox center by the attachment offset.
 * Torch particles move by the same offsets. Each nested class is its own mixin, and the outer
 * class only holds them and cannot be instantiated.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESInnerSlabAttachments;
import com.mibelix.extendedslabs.util.ESMixedCopper;
import com.mibelix.extendedslabs.util.ESSlabAttachments;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class InnerSlabMixins {
    private InnerSlabMixins() {
    }

    @Mixin(HoneycombItem.class)
    public abstract static class MixedWaxMixin {
        /**
         * Runs before vanilla waxing. Any result other than PASS from ESMixedCopper.wax becomes
         * the return value and cancels the vanilla body, while PASS lets normal waxing continue.
         */
        @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
        private void extendedslabs$waxHalf(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
            InteractionResult result = ESMixedCopper.wax(context);
            if (result != InteractionResult.PASS) cir.setReturnValue(result);
        }
    }

    @Mixin(WallHangingSignBlock.class)
    public abstract static class HangingSupportMixin {
        @WrapMethod(method = "canPlace")
        private boolean extendedslabs$innerSupport(BlockState state, LevelReader level, BlockPos pos,
                                                   Operation<Boolean> original) {
            // Only the level argument changes: canPlace runs unchanged against the view that
            // ESInnerSlabAttachments.survivalLevel builds for this state and position, so vanilla
            // support rules decide placement.
            return original.call(state, ESInnerSlabAttachments.survivalLevel(state, level, pos), pos);
        }
    }

    @Mixin(SignBlockEntity.class)
    public abstract static class SignSideMixin {
        @WrapOperation(method = "getSlotPlayerIsFacing",
                at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/SignBlock;getSignHitboxCenterPosition(Lnet/minecraft/world/level/block/state/BlockState;)Lnet/minecraft/world/phys/Vec3;"))
        private Vec3 extendedslabs$signCenter(SignBlock sign, BlockState state, Operation<Vec3> original) {
            SignBlockEntity entity = (SignBlockEntity) (Object) this;
            // The attachment offset is added to the hitbox center that decides which sign side the
            // player faces, so side detection follows a shifted sign. A block entity with no level
            // yet gets a zero offset.
            return original.call(sign, state)
                    .add(entity.getLevel() == null ? Vec3.ZERO
                            : ESInnerSlabAttachments.offset(state, entity.getLevel(), entity.getBlockPos()));
        }
    }

    @Mixin({TorchBlock.class, WallTorchBlock.class, RedstoneTorchBlock.class, RedstoneWallTorchBlock.class})
    public abstract static class TorchParticlesMixin {
        @WrapOperation(method = "animateTick",
                at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V"))
        private void extendedslabs$moveParticles(Level level, ParticleOptions particle, double x, double y, double z,
                                                 double dx, double dy, double dz, Operation<Void> original,
                                                 @Local(argsOnly = true) BlockState state,
                                                 @Local(argsOnly = true) BlockPos pos) {
            // The state and position come from animateTick's own arguments. The horizontal shift
            // comes from ESInnerSlabAttachments.offset and the vertical one from
            // ESSlabAttachments.offset, while shift.y and the velocity are ignored. For example,
            // an x shift of 0.25 and a vertical offset of -0.5 move a particle from (10.5, 64.7,
            // 3.5) to (10.75, 64.2, 3.5).
            Vec3 shift = ESInnerSlabAttachments.offset(state, level, pos);
            original.call(level, particle, x + shift.x,
                    y + ESSlabAttachments.offset(state, level, pos), z + shift.z, dx, dy, dz);
        }
    }
}
