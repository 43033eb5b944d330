/*
 * Changes how the vegetation patch feature lays moss while material growth is active for the
 * level. In that case ground placement goes to ESMossGrowth.spreadGround using the surface
 * direction. Vegetation placement then skips blocks that have ESBlockRules rules or are mixed
 * slabs, unless ESFlowerSlabs finds a support state. When growth is inactive, or the ground
 * provider is not a simple moss provider, both methods run vanilla.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.util.ESBlockRules;
import com.mibelix.extendedslabs.util.ESFlowerSlabs;
import com.mibelix.extendedslabs.util.ESMaterialGrowth;
import com.mibelix.extendedslabs.util.ESMossGrowth;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.VegetationPatchFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.SimpleStateProvider;
import net.minecraft.world.level.levelgen.placement.CaveSurface;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(VegetationPatchFeature.class)
public abstract class MossPatchMixin {
    /**
     * These shadowed feature settings are the ground state provider and the cave surface, floor or
     * ceiling, whose direction guides spreading.
     */
    @Shadow
    @Final
    protected Holder<BlockStateProvider> groundState;
    @Shadow
    @Final
    protected CaveSurface surface;

    /** The moss ground state while material growth is active, otherwise null. */
    @Unique
    private BlockState extendedslabs$moss(WorldGenLevel level) {
        // Only a SimpleStateProvider has one fixed state to test with isMoss. Any other provider
        // gives null, which keeps the vanilla path.
        return ESMaterialGrowth.isActive(level) && this.groundState.value() instanceof SimpleStateProvider provider
                && ESMossGrowth.isMoss(provider.state()) ? provider.state() : null;
    }

    @WrapMethod(method = "placeGround")
    private boolean extendedslabs$spreadGround(WorldGenLevel level, Predicate<BlockState> replaceable,
                                               RandomSource random, BlockPos.MutableBlockPos pos, int depth,
                                               Operation<Boolean> original) {
        BlockState moss = extendedslabs$moss(level);
        // spreadGround replaces vanilla entirely and places the fixed moss state instead of
        // sampling the provider.
        return moss == null ? original.call(level, replaceable, random, pos, depth)
                : ESMossGrowth.spreadGround(level, pos, depth, this.surface.getDirection(), moss, replaceable);
    }

    @WrapMethod(method = "placeVegetation")
    private boolean extendedslabs$plantSurface(WorldGenLevel level, ChunkGenerator generator, RandomSource random,
                                               BlockPos pos, Operation<Boolean> original) {
        if (extendedslabs$moss(level) == null) return original.call(level, generator, random, pos);
        // The check and the vanilla call run inside ESMaterialGrowth.actual. A block with no rules
        // that is not a mixed slab gets vanilla vegetation. A ruled or mixed block gets vegetation
        // only when ESFlowerSlabs reports a support state, and otherwise nothing is planted and
        // false is returned.
        return ESMaterialGrowth.actual(() -> {
            BlockState state = level.getBlockState(pos);
            if ((!ESBlockRules.hasRules(state) && !(state.getBlock() instanceof ESMixedSlabBlock))
                    || ESFlowerSlabs.supportState(level, pos) != null) return original.call(level, generator, random, pos);
            return false;
        });
    }
}
