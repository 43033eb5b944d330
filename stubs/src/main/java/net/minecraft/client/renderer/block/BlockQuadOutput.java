/** Stand-in for Minecraft's BlockQuadOutput: receives each quad of a block at its offset. */
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.geometry.BakedQuad;

@FunctionalInterface
public interface BlockQuadOutput {
    void put(float x, float y, float z, BakedQuad quad);
}
