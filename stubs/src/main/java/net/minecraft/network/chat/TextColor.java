/** Stand-in for Minecraft's TextColor: only what the stand-in calls. */
package net.minecraft.network.chat;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private static final Map<ChatFormatting, TextColor> LEGACY_FORMATS = new EnumMap<>(ChatFormatting.class);
    private final int value;

    private TextColor(int value) { this.value = value; }

    /** The colour of a colour format (the same instance each time), or null. */
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        Integer color = format.getColor();
        return color == null ? null : LEGACY_FORMATS.computeIfAbsent(format, f -> new TextColor(color));
    }

    public int getValue() { return value; }

    @Override public boolean equals(Object other) { return other instanceof TextColor color && value == color.value; }

    @Override public int hashCode() { return value; }

    @Override public String toString() { return String.format("#%06X", value); }
}
