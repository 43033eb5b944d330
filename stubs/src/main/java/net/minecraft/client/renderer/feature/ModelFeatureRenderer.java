/** Stand-in for Minecraft's ModelFeatureRenderer: only its CrumblingOverlay. */
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** The crack stage (0..9) drawn over a block entity being mined. */
    public record CrumblingOverlay(int progress) {}
}
