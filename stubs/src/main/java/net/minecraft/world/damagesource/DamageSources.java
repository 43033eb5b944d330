/** Stand-in for Minecraft's DamageSources: only what extendedslabs calls. */
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource hotFloor = new DamageSource("hotFloor");

    public DamageSource hotFloor() { return hotFloor; }
}
