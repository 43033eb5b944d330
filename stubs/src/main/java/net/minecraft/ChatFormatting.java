/** Stand-in for Minecraft's ChatFormatting: only what extendedslabs calls. */
package net.minecraft;

import java.util.regex.Pattern;

public enum ChatFormatting {
    GRAY('7', 0xAAAAAA);

    private static final Pattern STRIP_FORMATTING_PATTERN = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");
    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** The RGB colour, or null for a format that is not a colour. */
    public Integer getColor() { return color; }

    /** The text without its section-sign format codes; null stays null. */
    public static String stripFormatting(String text) {
        return text == null ? null : STRIP_FORMATTING_PATTERN.matcher(text).replaceAll("");
    }

    @Override public String toString() { return "\u00a7" + code; }
}
