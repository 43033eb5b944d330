/** Stand-in for Minecraft's WeightedPressurePlateBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class WeightedPressurePlateBlock extends BasePressurePlateBlock {
    public static final IntegerProperty POWER = BlockStateProperties.POWER;
    private final int maxWeight;

    public WeightedPressurePlateBlock(int maxWeight, BlockSetType type, BlockBehaviour.Properties properties) {
        super(properties, type);
        this.maxWeight = maxWeight;
        registerDefaultState(defaultBlockState().setValue(POWER, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(POWER); }

    @Override
    protected int getSignalForState(BlockState state) { return state.getValue(POWER); }

    @Override
    protected BlockState setSignalForState(BlockState state, int signal) { return state.setValue(POWER, signal); }

    /** Rises with the number of entities in the touch box, 15 at maxWeight. */
    @Override
    protected int getSignalStrength(Level level, BlockPos pos) {
        // Minecraft leaves spectators and entities that ignore block triggers out of this count;
        // here every entity in the box counts.
        int count = Math.min(level.getEntitiesOfClass(Entity.class, TOUCH_AABB.move(pos)).size(), maxWeight);
        return count == 0 ? 0 : Mth.ceil((float) count / maxWeight * 15.0F);
    }
}
