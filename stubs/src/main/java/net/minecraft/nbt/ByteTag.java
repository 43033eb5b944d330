/** Stand-in for Minecraft's ByteTag: only what the stand-in calls. */
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    /**
     * Builds a new record on each call, unlike the game's cached instances.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    @Override public Number box() { return value; }

    @Override public ByteTag copy() { return this; }

    @Override public String toString() { return value + "b"; }
}
