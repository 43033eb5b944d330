/** Stand-in for Minecraft's EditBox: a text field's place, width and text. */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox {
    private final Font font;
    private int x;
    private int y;
    private int width;
    private final int height;
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }

    public void setX(int x) { this.x = x; }

    public int getY() { return y; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public String getValue() { return value; }

    /**
     * Stored as given here; Minecraft's EditBox applies its filter and cuts the text to the
     * maximum length.
     */
    public void setValue(String value) { this.value = value; }

    /** Plain: the box's text and frame would be drawn here. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}
}
