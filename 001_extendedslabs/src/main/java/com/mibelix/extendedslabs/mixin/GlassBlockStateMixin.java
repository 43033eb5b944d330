/*
 * Gives states backed by a glass source glass-like rendering and lighting. A non-null result from
 * ESGlassBlocks.source is the test. The tinted flag, together with whether the shape fills the
 * cube, decides how light passes.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.registry.ESGlassBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class GlassBlockStateMixin {
    @Inject(method = "skipRendering", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$keepPartialFaces(BlockState neighbor, Direction direction,
                                                CallbackInfoReturnable<Boolean> callback) {
        if (ESGlassBlocks.source((BlockState) (Object) this) != null) {
            callback.setReturnValue(false);
        }
    }

    @Inject(method = "getShadeBrightness", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$glassShade(BlockGetter level, BlockPos pos, CallbackInfoReturnable<Float> callback) {
        if (ESGlassBlocks.source((BlockState) (Object) this) != null) {
            callback.setReturnValue(1.0F);
        }
    }

    @Inject(method = "getLightDampening", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$glassLight(CallbackInfoReturnable<Integer> callback) {
        BlockState state = (BlockState) (Object) this;
        if (ESGlassBlocks.source(state) == null) return;
        boolean fullTinted = ESGlassBlocks.isTinted(state)
                && Block.isShapeFullBlock(state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));
        callback.setReturnValue(fullTinted ? 15 : 0);
    }

    @Inject(method = "propagatesSkylightDown", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$glassSkylight(CallbackInfoReturnable<Boolean> callback) {
        BlockState state = (BlockState) (Object) this;
        if (ESGlassBlocks.source(state) != null) {
            callback.setReturnValue(!ESGlassBlocks.isTinted(state)
                    || !Block.isShapeFullBlock(state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)));
        }
    }

    @Inject(method = "useShapeForLightOcclusion", at = @At("HEAD"), cancellable = true)
    private void extendedslabs$tintedLightShape(CallbackInfoReturnable<Boolean> callback) {
        if (ESGlassBlocks.isTinted((BlockState) (Object) this)) {
            callback.setReturnValue(true);
        }
    }
}
