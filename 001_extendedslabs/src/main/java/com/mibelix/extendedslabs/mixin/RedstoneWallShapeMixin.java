/*
 * Extends the shape map returned by WallBlock.makeShapes so that, for walls whose states have a
 * LIT property, the lit and unlit version of each state both map to the same shape. Maps for walls
 * without LIT are returned as they are.
 */
package com.mibelix.extendedslabs.mixin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WallBlock.class)
public abstract class RedstoneWallShapeMixin {
    @Inject(method = "makeShapes", at = @At("RETURN"), cancellable = true)
    private void extendedslabs$includeLitShapes(
            CallbackInfoReturnable<Map<BlockState, VoxelShape>> cir
    ) {
        Map<BlockState, VoxelShape> original = cir.getReturnValue();
        // Only the first key is checked, since all states of one wall share the same properties.
        // An empty map is returned unchanged.
        if (original.isEmpty() || !original.keySet().iterator().next().hasProperty(BlockStateProperties.LIT)) {
            return;
        }

        // Sized for up to two entries per original key.
        Map<BlockState, VoxelShape> shapes = new HashMap<>(original.size() * 2);
        original.forEach((state, shape) -> {
            // Example: a state with LIT=true stores its shape under both LIT=false and LIT=true,
            // so a lookup finds it whatever the lit value.
            shapes.put(state.setValue(BlockStateProperties.LIT, false), shape);
            shapes.put(state.setValue(BlockStateProperties.LIT, true), shape);
        });
        // Map.copyOf returns an unmodifiable map to the caller.
        cir.setReturnValue(Map.copyOf(shapes));
    }
}
