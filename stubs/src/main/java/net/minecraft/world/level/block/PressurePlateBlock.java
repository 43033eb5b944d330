/** Stand-in for Minecraft's PressurePlateBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PressurePlateBlock extends BasePressurePlateBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PressurePlateBlock(BlockSetType type, BlockBehaviour.Properties properties) {
        super(properties, type);
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(POWERED); }

    @Override
    protected int getSignalForState(BlockState state) { return state.getValue(POWERED) ? 15 : 0; }

    @Override
    protected BlockState setSignalForState(BlockState state, int signal) { return state.setValue(POWERED, signal > 0); }

    /** 15 while any entity (or, for stone plates, any living entity) stands in the touch box. */
    @Override
    protected int getSignalStrength(Level level, BlockPos pos) {
        Class<? extends Entity> kind = type.pressurePlateSensitivity() == BlockSetType.PressurePlateSensitivity.MOBS
                ? LivingEntity.class : Entity.class;
        // Every entity of the class in the box counts; Minecraft leaves out spectators and
        // entities that ignore block triggers, so those press this plate but not the real one.
        return level.getEntitiesOfClass(kind, TOUCH_AABB.move(pos)).isEmpty() ? 0 : 15;
    }
}
