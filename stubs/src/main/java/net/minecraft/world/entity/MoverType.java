/** Stand-in for Minecraft's MoverType: only what extendedslabs calls. */
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
