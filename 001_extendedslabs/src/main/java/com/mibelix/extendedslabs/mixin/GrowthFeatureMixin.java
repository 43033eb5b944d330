/*
 * Wraps the bonemeal handler of grass, nylium and feature-placing blocks so the whole vanilla
 * growth runs inside ESMaterialGrowth.withView for the level. Any block-state reads made during
 * that call pass through the Level.getBlockState hook in GrowthViewMixin, which gives each result
 * to ESMaterialGrowth.view.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.util.ESMaterialGrowth;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableFeaturePlacerBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.NyliumBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin({GrassBlock.class, NyliumBlock.class, BonemealableFeaturePlacerBlock.class})
public abstract class GrowthFeatureMixin {
    @WrapMethod(method = "performBonemeal")
    private void extendedslabs$materialFeatures(ServerLevel level, RandomSource random, BlockPos pos, BlockState state,
                                                BonemealSource source, Operation<Void> original) {
        // The lambda returns null only because withView takes a value-returning callback, while
        // the vanilla handler returns nothing.
        ESMaterialGrowth.withView(level, () -> {
            original.call(level, random, pos, state, source);
            return null;
        });
    }
}
