/*
 * Makes each listed shape block class a BonemealableBlock. Validity, success chance and the growth
 * itself are all forwarded unchanged to ESMaterialGrowth, which decides which states and positions
 * respond. The growth type is reported as NEIGHBOR_SPREADER. The three forwarded calls receive the
 * same level, position, state and BonemealSource that the caller passes in.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.blocks.ESBonemealShapes;
import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.ESPButtonBlock;
import com.mibelix.extendedslabs.blocks.ESPCornerBlock;
import com.mibelix.extendedslabs.blocks.ESPPressurePlateBlock;
import com.mibelix.extendedslabs.blocks.ESPStairBlock;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.util.ESMaterialGrowth;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Every class listed here gains the interface and these method bodies. Adding a shape class to
 * this list is what makes its blocks accept bone meal.
 */
@Mixin({
    ESBonemealShapes.Slab.class,
    ESPStairBlock.class,
    ESBonemealShapes.Wall.class,
    ESBonemealShapes.Fence.class,
    ESBonemealShapes.FenceGate.class,
    ESPButtonBlock.class,
    ESPPressurePlateBlock.class,
    ESPVerticalSlabBlock.class,
    ESPCornerBlock.class,
    ESMixedSlabBlock.class
})
public abstract class ShapeBonemealMixin implements BonemealableBlock {

    @Override
    public boolean isValidBonemealTarget(
        LevelReader level,
        BlockPos position,
        BlockState state,
        BonemealSource source
    ) {
        // Decides whether bone meal can be used on this state at all. Returning false leaves the
        // item unused.
        return ESMaterialGrowth.valid(level, position, state, source);
    }

    @Override
    public boolean isBonemealSuccess(
        Level level,
        RandomSource random,
        BlockPos position,
        BlockState state,
        BonemealSource source
    ) {
        // Per-application roll. The random source is passed through so that ESMaterialGrowth
        // controls the chance.
        return ESMaterialGrowth.success(level, random, position, state, source);
    }

    @Override
    public void performBonemeal(
        ServerLevel level,
        RandomSource random,
        BlockPos position,
        BlockState state,
        BonemealSource source
    ) {
        // Server-side growth. Any block changes around the position happen inside
        // ESMaterialGrowth.perform.
        ESMaterialGrowth.perform(level, random, position, state, source);
    }

    // Declared without @Override. This version of the method is the one the interface reports.
    public BonemealableBlock.Type getType() {
        // NEIGHBOR_SPREADER describes growth that spreads into surrounding blocks rather than
        // growing the block itself. The caller uses it to place the growth particles.
        return BonemealableBlock.Type.NEIGHBOR_SPREADER;
    }
}
