/** Stand-in for Minecraft's Font: text widths, every character 6 px wide (the usual glyph advance). */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(Component text) { return width(text.getString()); }

    public int width(String text) { return text.length() * 6; }
}
