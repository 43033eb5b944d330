package com.mibelix.extendedslabs.blocks;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/** The button of a family whose source has no vanilla button. */
public class ESPButtonBlock extends ButtonBlock {
    public ESPButtonBlock(BlockSetType type, int ticksToStayPressed, Properties properties) {
        super(type, ticksToStayPressed, properties);
    }
}
