/** Stand-in for Minecraft's WorldGenLevel: only what extendedslabs calls. */
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
}
