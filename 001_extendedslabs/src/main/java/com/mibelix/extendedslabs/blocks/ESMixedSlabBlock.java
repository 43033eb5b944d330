package com.mibelix.extendedslabs.blocks;

import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.util.ESBlockRules;
import com.mibelix.extendedslabs.util.ESMixedSlabMining;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Two slab halves of different materials in one block. The halves live in the block entity; the
 * state keeps only what the game reads without it (see ESMixedSlabs.state): the axis the halves
 * stack on, whether both occlude, which half is a lowered path slab, tint, redstone power and light.
 */
public class ESMixedSlabBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
    public static final BooleanProperty OPAQUE = BooleanProperty.create("opaque");
    public static final BooleanProperty BOTTOM_SHORT = BooleanProperty.create("bottom_short");
    public static final BooleanProperty TOP_SHORT = BooleanProperty.create("top_short");
    public static final BooleanProperty TINTED = BooleanProperty.create("tinted");
    public static final BooleanProperty REDSTONE_POWER = BooleanProperty.create("redstone_power");
    public static final IntegerProperty LIGHT = IntegerProperty.create("light", 0, 15);

    public ESMixedSlabBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Y).setValue(OPAQUE, true)
                .setValue(BOTTOM_SHORT, false).setValue(TOP_SHORT, false).setValue(TINTED, false)
                .setValue(REDSTONE_POWER, false).setValue(LIGHT, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS, OPAQUE, BOTTOM_SHORT, TOP_SHORT, TINTED, REDSTONE_POWER, LIGHT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ESMixedSlabBlockEntity(pos, state);
    }

    /**
     * The two halves' own shapes. Until the halves are known (no block entity, as in an empty
     * getter, or one not loaded yet) the state's flags give the same two boxes.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity mixed && !mixed.bottom().isAir()
                ? Shapes.or(mixed.bottom().getShape(level, pos, context), mixed.top().getShape(level, pos, context))
                : halves(state);
    }

    /** Only two occluding halves hide the faces of their neighbours. */
    @Override
    protected VoxelShape getOcclusionShape(BlockState state) {
        return state.getValue(OPAQUE) ? halves(state) : Shapes.empty();
    }

    /** A tinted glass half stops all light, as tinted glass does. */
    @Override
    protected int getLightDampening(BlockState state) {
        return state.getValue(TINTED) ? 15 : super.getLightDampening(state);
    }

    /**
     * Each half being destroyed drops as that slab would: the one a player breaks (both when
     * sneaking), otherwise both halves of the block entity.
     */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        Vec3 origin = params.getParameter(LootContextParams.ORIGIN);
        ESMixedSlabMining.Destruction destruction = ESMixedSlabMining.current(params.getLevel(), BlockPos.containing(origin.x, origin.y, origin.z));
        List<BlockState> halves = destruction != null ? destruction.slabs()
                : params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof ESMixedSlabBlockEntity mixed
                ? List.of(mixed.bottom(), mixed.top()) : List.of();
        List<ItemStack> drops = new ArrayList<>();
        for (BlockState half : halves)
            if (ESBlockRules.canDrop(half, params)) drops.addAll(half.getDrops(params));
        return drops;
    }

    private static VoxelShape halves(BlockState state) {
        Direction.Axis axis = state.getValue(AXIS);
        return Shapes.or(half(Direction.fromAxisAndDirection(axis, Direction.AxisDirection.NEGATIVE), state.getValue(BOTTOM_SHORT)),
                half(Direction.fromAxisAndDirection(axis, Direction.AxisDirection.POSITIVE), state.getValue(TOP_SHORT)));
    }

    private static VoxelShape half(Direction side, boolean path) {
        VoxelShape half = ESPVerticalSlabBlock.box(side);
        return path ? ESPathBlocks.lower(half) : half;
    }
}
