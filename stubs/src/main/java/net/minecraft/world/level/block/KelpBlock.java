/** Stand-in for Minecraft's KelpBlock: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft, this kelp has no growth or water checks; AGE is only stored, starting at 0.
 */
public class KelpBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_25;

    public KelpBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }
}
