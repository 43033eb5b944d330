/** Stand-in for Minecraft's IntTag: only what the stand-in calls. */
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public Number box() { return value; }

    @Override public IntTag copy() { return this; }

    @Override public String toString() { return Integer.toString(value); }
}
