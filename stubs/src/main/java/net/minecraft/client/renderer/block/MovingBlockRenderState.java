/** Stand-in for Minecraft's MovingBlockRenderState: one block state drawn away from the level, as its own small level. */
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;

public class MovingBlockRenderState implements BlockAndTintGetter {
    public BlockPos blockPos = BlockPos.ZERO;
    public BlockPos randomSeedPos = BlockPos.ZERO;
    public BlockState blockState = Blocks.AIR.defaultBlockState();
    public Holder<Biome> biome;
    public CardinalLighting cardinalLighting = CardinalLighting.DEFAULT;
    public LevelLightEngine lightEngine;

    /** The biome's colour at the position; -1 (white) without a biome. */
    @Override
    public int getBlockTint(BlockPos pos, ColorResolver resolver) {
        return biome == null ? -1 : resolver.getColor(biome.value(), pos.getX(), pos.getZ());
    }

    @Override
    public BlockState getBlockState(BlockPos pos) { return pos.equals(blockPos) ? blockState : Blocks.AIR.defaultBlockState(); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return null; }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
}
