/** Stand-in for Minecraft's SupportType: only what extendedslabs calls. */
package net.minecraft.world.level.block;

public enum SupportType {
    FULL, CENTER, RIGID
}
