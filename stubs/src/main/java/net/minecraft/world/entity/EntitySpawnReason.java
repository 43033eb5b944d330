/** Stand-in for Minecraft's EntitySpawnReason: only what extendedslabs calls. */
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    DISPENSER
}
