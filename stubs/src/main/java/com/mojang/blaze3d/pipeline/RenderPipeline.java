/** Stand-in for Minecraft's RenderPipeline: a named pipeline; nothing is drawn. */
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location) {}
