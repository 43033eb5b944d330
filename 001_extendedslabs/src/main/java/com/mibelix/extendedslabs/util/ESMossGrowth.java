/*
 * Converts blocks along a downward ground path into a moss material, covering copied blocks,
 * block-family members and each half of a hybrid slab. material resolves a state to the original
 * material it copies and caches the result. converted gives the moss counterpart of one state, or
 * null to refuse it. spreadGround walks the path, applies converted to each block, and writes
 * results back either with setBlock or by replacing the hybrid's slab pair, all inside
 * ESMaterialGrowth.actual.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.ESPCornerBlock;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.platform.RegistrySupplier;
import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared conversion rules for moss spreading over copied blocks, family members and
 * both halves of hybrid blocks.
 */
public final class ESMossGrowth {

    /**
     * Entries are never evicted, so each state's material is resolved once and then reused from
     * any thread.
     */
    private static final Map<BlockState, BlockState> MATERIAL_CACHE = new ConcurrentHashMap<>();

    private ESMossGrowth() {}

    /**
     * Both the regular and the pale moss block count as moss.
     */
    public static boolean isMoss(BlockState state) {
        return state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.PALE_MOSS_BLOCK);
    }

    /**
     * Maps the state's block class to the family slot of the same shape; the first matching case
     * wins, and shapes the family table does not cover give null.
     */
    private static RegistrySupplier<Block> member(ESBlockDefinitions.BlockFamily family, BlockState state) {
        return switch (state.getBlock()) {
            case SlabBlock ignored -> family.slab();
            case ESPVerticalSlabBlock ignored -> family.verticalSlab();
            case StairBlock ignored -> family.stairs();
            case ESPCornerBlock ignored -> family.corner();
            case WallBlock ignored -> family.wall();
            case FenceBlock ignored -> family.fence();
            case FenceGateBlock ignored -> family.fenceGate();
            case ButtonBlock ignored -> family.button();
            case PressurePlateBlock ignored -> family.pressurePlate();
            default -> null;
        };
    }

    /** The original material a state is made of, resolved through its copy rules or the family table. */
    public static BlockState material(BlockState state) {
        return MATERIAL_CACHE.computeIfAbsent(state, ESMossGrowth::findMaterial);
    }

    private static BlockState findMaterial(BlockState state) {
        // Copy rules take precedence over family membership.
        if (ESBlockRules.hasRules(state)) return ESBlockRules.originalState(state);
        // Finds a family whose same-shaped slot holds exactly this block, then returns that
        // family's original block with the shared properties copied from the state.
        for (ESBlockDefinitions.BlockFamily family : ESBlockDefinitions.families()) {
            var member = member(family, state);
            if (member != null && member.get() == state.getBlock())
                return family.originalBlock().withPropertiesOf(state);
        }
        // A state that neither copy rules nor families resolve is its own material.
        return state;
    }

    /**
     * Returns the state itself when its material already is the moss block, and null when the
     * material may not be replaced. Otherwise it returns the mossy equivalent: the copy-rule
     * replacement, the moss itself for a block that is its own material, or the same-shaped member
     * of the moss family.
     */
    private static BlockState converted(BlockState state, BlockState moss, Predicate<BlockState> replaceable) {
        BlockState material = material(state);
        if (material.is(moss.getBlock())) return state;
        if (!replaceable.test(material)) return null;
        if (ESBlockRules.hasRules(state)) return ESBlockRules.replacement(state, moss);
        if (material.getBlock() == state.getBlock()) return moss;
        // The loop returns at the first family whose original block is the moss, so if that family
        // lacks this shape the result is null and no further family is tried.
        for (ESBlockDefinitions.BlockFamily family : ESBlockDefinitions.families()) {
            if (family.originalBlock() != moss.getBlock()) continue;
            var member = member(family, state);
            return member == null ? null : member.get().withPropertiesOf(state);
        }
        return null;
    }

    /** Converts one contiguous ground path, including both hybrid halves. */
    public static boolean spreadGround(WorldGenLevel level, BlockPos.MutableBlockPos pos,
            int maxSteps, Direction down, BlockState moss, Predicate<BlockState> replaceable) {
        return ESMaterialGrowth.actual(() -> {
            boolean anyConverted = false;
            // Visits up to maxSteps blocks (vanilla's depth counts ground blocks), stopping at the
            // build-height edge. The result is true once any block along the path converted or was
            // already moss.
            for (int i = 0; i < maxSteps && level.isInsideBuildHeight(pos); i++) {
                BlockState state = level.getBlockState(pos);
                // The two halves convert independently. A half that cannot be converted keeps its
                // material while the other half converts, and the path ends only when neither half
                // converts.
                if (state.getBlock() instanceof ESMixedSlabBlock && level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed) {
                    BlockState bottom = converted(mixed.bottom(), moss, replaceable);
                    BlockState top = converted(mixed.top(), moss, replaceable);
                    if (bottom == null && top == null) return anyConverted;
                    if (bottom == null) bottom = mixed.bottom();
                    if (top == null) top = mixed.top();
                    // converted returns the same instance for a half that is already moss, so the
                    // slab pair is rewritten only when a half actually changed.
                    if (bottom != mixed.bottom() || top != mixed.top())
                        mixed.setSlabs(new ESMixedSlabs.SlabPair(bottom, top));
                } else {
                    BlockState next = converted(state, moss, replaceable);
                    if (next == null) return anyConverted;
                    // A refused setBlock ends the walk without counting that block.
                    if (next != state && !level.setBlock(pos, next, Block.UPDATE_CLIENTS)) return anyConverted;
                }
                anyConverted = true;
                // pos belongs to the caller and is moved in place. For example, with maxSteps 3
                // and two replaceable blocks above one that is not, the walk returns true and
                // leaves pos on the third block.
                pos.move(down);
            }
            return anyConverted;
        });
    }
}
