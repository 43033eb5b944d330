/*
 * Four block types that extend the vanilla slab, wall, fence and fence gate. The slab runs its
 * vanilla shape through ESPathBlocks. The wall, fence and gate only pass their constructor
 * arguments through, so they behave as their vanilla parents do.
 */
package com.mibelix.extendedslabs.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The family shapes that keep their vanilla kin's behaviour. Being classes of their own lets
 * ShapeBonemealMixin make them bone-mealable without touching the vanilla blocks.
 */
public final class ESBonemealShapes {
    /**
     * Never instantiated: the class only groups the nested block types.
     */
    private ESBonemealShapes() {}

    public static class Slab extends SlabBlock {
        public Slab(Properties properties) { super(properties); }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // The vanilla slab shape for the state's type goes through ESPathBlocks.shape, so a
            // slab copied from the dirt path is lowered by 1/16 and others keep the vanilla box;
            // caching the lowered shape per state holds because the vanilla slab shape depends
            // only on the state.
            return ESPathBlocks.shape(state, super.getShape(state, level, pos, context));
        }
    }

    public static class Wall extends WallBlock {
        public Wall(Properties properties) { super(properties); }
    }

    public static class Fence extends FenceBlock {
        public Fence(Properties properties) { super(properties); }
    }

    public static class FenceGate extends FenceGateBlock {
        /**
         * The wood type goes on to the vanilla gate, which takes its open and close sounds from
         * it.
         */
        public FenceGate(WoodType type, Properties properties) { super(type, properties); }
    }
}
