/** Stand-in for Minecraft's Style: only the colour, which withStyle sets. */
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final TextColor color;

    private Style(TextColor color) { this.color = color; }

    public TextColor getColor() { return color; }

    /**
     * Formats without a colour leave the style unchanged here, unlike the game's Style, which also
     * applies bold, italic and reset.
     */
    public Style applyFormat(ChatFormatting format) {
        TextColor formatColor = TextColor.fromLegacyFormat(format);
        return formatColor == null ? this : new Style(formatColor);
    }

    @Override public boolean equals(Object other) { return other instanceof Style style && Objects.equals(color, style.color); }

    @Override public int hashCode() { return Objects.hashCode(color); }

    @Override public String toString() { return "Style{color=" + color + "}"; }
}
