package com.mibelix.extendedslabs.blocks;

import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/** The pressure plate of a family whose source has no vanilla pressure plate. */
public class ESPPressurePlateBlock extends PressurePlateBlock {
    public ESPPressurePlateBlock(BlockSetType type, Properties properties) { super(type, properties); }
}
