/** Stand-in for Minecraft's CaveSurface: only what extendedslabs calls. */
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.Direction;

public enum CaveSurface {
    CEILING(Direction.UP),
    FLOOR(Direction.DOWN);

    private final Direction direction;

    CaveSurface(Direction direction) { this.direction = direction; }

    public Direction getDirection() { return direction; }
}
