/*
 * Adds a lit/unlit state to blocks that ESRedstoneLamps is building. The wrapped constructor call
 * appends LIT to the state definition only while ESRedstoneLamps.creating() is true. The
 * Initializer method then sets the default state to unlit. That method is only valid after
 * construction, and only for a block built in that window, because setValue needs LIT to be
 * present on the state.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESRedstoneLamps;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Block.class)
public abstract class RedstoneLampBlockMixin implements ESRedstoneLamps.Initializer {

    @Shadow
    private BlockState defaultBlockState;

    @WrapOperation(
        method = "<init>",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/Block;createBlockStateDefinition(Lnet/minecraft/world/level/block/state/StateDefinition$Builder;)V"
        )
    )
    private void extendedslabs$addLampState(
        Block block,
        StateDefinition.Builder<Block, BlockState> builder,
        Operation<Void> original
    ) {
        // The block's own properties are added first, and LIT is appended after them. A block
        // built outside creating() keeps only its normal properties.
        original.call(block, builder);
        if (ESRedstoneLamps.creating()) {
            builder.add(BlockStateProperties.LIT);
        }
    }

    @Override
    public void extendedslabs$initializeLamp() {
        // Rewrites the cached default state so that lamps start with LIT set to false.
        this.defaultBlockState = this.defaultBlockState.setValue(BlockStateProperties.LIT, false);
    }
}
