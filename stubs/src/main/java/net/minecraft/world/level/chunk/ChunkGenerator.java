/** Stand-in for Minecraft's ChunkGenerator: only what extendedslabs calls (a parameter type). */
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
