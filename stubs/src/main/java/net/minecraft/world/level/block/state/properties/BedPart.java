/** Stand-in for Minecraft's BedPart: only what extendedslabs calls. */
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    HEAD,
    FOOT;

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
