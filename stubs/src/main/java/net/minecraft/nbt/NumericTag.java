/** Stand-in for Minecraft's NumericTag: only what the stand-in calls. */
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
