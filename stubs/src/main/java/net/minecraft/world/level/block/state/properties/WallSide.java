/** Stand-in for Minecraft's WallSide: only what extendedslabs calls. */
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum WallSide implements StringRepresentable {
    NONE,
    LOW,
    TALL;

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
