/** Stand-in for Minecraft's RedstoneSide: only what extendedslabs calls. */
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum RedstoneSide implements StringRepresentable {
    UP,
    SIDE,
    NONE;

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

    public boolean isConnected() { return this != NONE; }
}
