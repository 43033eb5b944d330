/** Stand-in for Minecraft's Screen: a titled screen of the client. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** The stand-in has no keyboard: whether Ctrl is held is set by whoever drives the client (a test). */
    public static boolean controlDown;

    protected final Component title;
    protected Minecraft minecraft = Minecraft.getInstance();
    protected Font font = new Font();
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public static boolean hasControlDown() { return controlDown; }
}
