/** Stand-in for Minecraft's Tilt: only what extendedslabs calls. */
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum Tilt implements StringRepresentable {
    NONE,
    UNSTABLE,
    PARTIAL,
    FULL;

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
