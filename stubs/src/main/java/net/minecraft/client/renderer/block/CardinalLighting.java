/** Stand-in for Minecraft's CardinalLighting: the shade of faces per direction (up, down, north/south, east/west). */
package net.minecraft.client.renderer.block;

public record CardinalLighting(float up, float down, float northSouth, float eastWest) {
    public static final CardinalLighting DEFAULT = new CardinalLighting(1.0F, 0.5F, 0.8F, 0.6F);
}
