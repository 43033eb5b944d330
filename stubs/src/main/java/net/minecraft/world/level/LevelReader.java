/** Stand-in for Minecraft's LevelReader: only what extendedslabs calls. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends CollisionGetter {
    /** The stand-in's worlds are always loaded. */
    default boolean hasChunkAt(BlockPos pos) { return isInsideBuildHeight(pos); }
}
