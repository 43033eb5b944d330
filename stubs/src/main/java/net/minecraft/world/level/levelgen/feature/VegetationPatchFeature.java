/** Stand-in for Minecraft's VegetationPatchFeature: a plain patch of ground blocks (no vegetation feature runs). */
package net.minecraft.world.level.levelgen.feature;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.CaveSurface;

public class VegetationPatchFeature {
    protected final Predicate<BlockState> replaceable;
    protected final Holder<BlockStateProvider> groundState;
    protected final CaveSurface surface;
    protected final int depth;
    protected final int xzRadius;

    public VegetationPatchFeature(Predicate<BlockState> replaceable, Holder<BlockStateProvider> groundState, CaveSurface surface, int depth, int xzRadius) {
        this.replaceable = replaceable;
        this.groundState = groundState;
        this.surface = surface;
        this.depth = depth;
        this.xzRadius = xzRadius;
    }

    /** Lays ground under each column of the square around origin, then vegetation over it. */
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        boolean placed = false;
        for (int dx = -xzRadius; dx <= xzRadius; dx++)
            for (int dz = -xzRadius; dz <= xzRadius; dz++) {
                BlockPos column = origin.offset(dx, 0, dz);
                BlockPos.MutableBlockPos ground = new BlockPos.MutableBlockPos(column.getX(), column.getY(), column.getZ());
                ground.move(surface.getDirection());
                if (placeGround(level, replaceable, random, ground, depth)) {
                    placed = true;
                    placeVegetation(level, generator, random, column);
                }
            }
        return placed;
    }

    /** Replaces up to depth replaceable blocks from pos along the surface direction; true when any was laid. */
    protected boolean placeGround(WorldGenLevel level, Predicate<BlockState> replaceable, RandomSource random, BlockPos.MutableBlockPos pos, int depth) {
        for (int i = 0; i < depth; i++) {
            BlockState ground = groundState.value().getState(level, random, pos);
            BlockState current = level.getBlockState(pos);
            if (!ground.is(current.getBlock())) {
                if (!replaceable.test(current)) return i != 0;
                level.setBlock(pos, ground, 2);
            }
            pos.move(surface.getDirection());
        }
        return true;
    }

    /** Plain: the vegetation feature is not rebuilt; nothing is placed. */
    protected boolean placeVegetation(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        return false;
    }
}
