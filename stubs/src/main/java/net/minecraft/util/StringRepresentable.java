/** Stand-in for Minecraft's StringRepresentable: only what extendedslabs calls. */
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
