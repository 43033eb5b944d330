/** Stand-in for Minecraft's Orientation: only what extendedslabs calls (a parameter type). */
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {}
}
