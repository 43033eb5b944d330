/** Stand-in for Minecraft's Tag: only what extendedslabs calls. */
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
