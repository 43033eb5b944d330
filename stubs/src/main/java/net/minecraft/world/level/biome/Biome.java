/** Stand-in for Minecraft's Biome: only what extendedslabs calls (a type the colour resolvers take). */
package net.minecraft.world.level.biome;

public final class Biome {
}
