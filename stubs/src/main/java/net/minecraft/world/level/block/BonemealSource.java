/** Stand-in for Minecraft's BonemealSource: only what extendedslabs calls (what applies the bone meal). */
package net.minecraft.world.level.block;

public enum BonemealSource {
    ITEM, DISPENSER
}
