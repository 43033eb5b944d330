/** Stand-in for Minecraft's GuiGraphicsExtractor: collects what a screen draws; the stand-in draws nothing. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    /** Plain: a textured rectangle from (u, v) of the texture at (x, y); nothing is drawn. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {}
}
