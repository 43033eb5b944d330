/** Stand-in for Minecraft's RailShape: only what extendedslabs calls. */
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum RailShape implements StringRepresentable {
    NORTH_SOUTH,
    EAST_WEST,
    ASCENDING_EAST,
    ASCENDING_WEST,
    ASCENDING_NORTH,
    ASCENDING_SOUTH,
    SOUTH_EAST,
    SOUTH_WEST,
    NORTH_WEST,
    NORTH_EAST;

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

    public boolean isStraight() { return ordinal() < 6; }

    public boolean isAscending() { return name().startsWith("ASCENDING"); }
}
