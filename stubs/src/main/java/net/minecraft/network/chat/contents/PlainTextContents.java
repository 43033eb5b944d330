/** Stand-in for Minecraft's PlainTextContents: only what the stand-in calls. */
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public interface PlainTextContents extends ComponentContents {
    String text();

    record LiteralContents(String text) implements PlainTextContents {}
}
