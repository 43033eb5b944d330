/** Stand-in for Minecraft's LevelHeightAccessor: only what extendedslabs calls. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    /** The stand-in's worlds span Y -64 to 319, as the overworld does. */
    default int getMinY() { return -64; }

    default int getHeight() { return 384; }

    default boolean isInsideBuildHeight(int y) { return y >= getMinY() && y < getMinY() + getHeight(); }

    default boolean isInsideBuildHeight(BlockPos pos) { return isInsideBuildHeight(pos.getY()); }
}
