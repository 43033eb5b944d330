/** Stand-in for Minecraft's MinecartBehavior: only what extendedslabs calls; it reads and moves its cart. */
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class MinecartBehavior {
    protected final AbstractMinecart minecart;

    protected MinecartBehavior(AbstractMinecart minecart) { this.minecart = minecart; }

    public Level level() { return minecart.level(); }

    public Vec3 position() { return minecart.position(); }

    public double getY() { return minecart.getY(); }

    public void setPos(double x, double y, double z) { minecart.setPos(x, y, z); }

    public Vec3 getDeltaMovement() { return minecart.getDeltaMovement(); }

    public void setDeltaMovement(Vec3 movement) { minecart.setDeltaMovement(movement); }

    public float getXRot() { return minecart.getXRot(); }

    public void setXRot(float xRot) { minecart.setXRot(xRot); }

    public float getYRot() { return minecart.getYRot(); }
}
