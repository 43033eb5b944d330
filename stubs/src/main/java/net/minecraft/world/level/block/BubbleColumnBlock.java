/** Stand-in for Minecraft's BubbleColumnBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Entities in the column are never pushed or pulled here. No neighbour change or tick rebuilds the
 * column either, so only explicit updateColumn calls change it; Minecraft does both.
 */
public class BubbleColumnBlock extends Block implements BucketPickup {
    public static final BooleanProperty DRAG_DOWN = BlockStateProperties.DRAG;

    public BubbleColumnBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(DRAG_DOWN, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(DRAG_DOWN); }

    @Override
    protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }

    /** A column stands on soul sand, magma or another column. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return below.is(Blocks.BUBBLE_COLUMN) || below.is(Blocks.MAGMA_BLOCK) || below.is(Blocks.SOUL_SAND);
    }

    /** Fills the water above pos with the column that the block below calls for. */
    public static void updateColumn(LevelAccessor level, BlockPos pos, BlockState state) {
        BlockPos at = pos;
        BlockState column = getColumnState(state);
        while (isWaterSource(level.getBlockState(at)) || level.getBlockState(at).is(Blocks.BUBBLE_COLUMN)) {
            if (!level.setBlock(at, column, Block.UPDATE_CLIENTS)) return;
            at = at.above();
        }
    }

    private static boolean isWaterSource(BlockState state) {
        return state.is(Blocks.WATER) && state.getFluidState().isSource();
    }

    /** Soul sand pushes up (no drag), magma pulls down; a column carries on; anything else gives plain water. */
    private static BlockState getColumnState(BlockState below) {
        if (below.is(Blocks.BUBBLE_COLUMN)) return below;
        if (below.is(Blocks.SOUL_SAND)) return Blocks.BUBBLE_COLUMN.defaultBlockState().setValue(DRAG_DOWN, false);
        if (below.is(Blocks.MAGMA_BLOCK)) return Blocks.BUBBLE_COLUMN.defaultBlockState().setValue(DRAG_DOWN, true);
        return Blocks.WATER.defaultBlockState();
    }

    @Override
    public ItemStack pickupBlock(LivingEntity entity, LevelAccessor level, BlockPos pos, BlockState state) {
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
        return new ItemStack(Items.WATER_BUCKET);
    }
}
