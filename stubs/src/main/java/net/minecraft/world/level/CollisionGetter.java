/** Stand-in for Minecraft's CollisionGetter: only what extendedslabs calls. */
package net.minecraft.world.level;

public interface CollisionGetter extends BlockGetter {
}
