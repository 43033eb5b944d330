/** Stand-in for Minecraft's AbstractArrow: only what extendedslabs calls (a type). */
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Entity {
    protected AbstractArrow(Level level) { super(level, 0.5F, 0.5F); }
}
