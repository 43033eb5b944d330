/** Stand-in for Minecraft's GrassColorSource: only what extendedslabs calls. */
package net.minecraft.client.color.item;

/** The grass colour at this temperature and downfall. */
public record GrassColorSource(float temperature, float downfall) implements ItemTintSource {
    public GrassColorSource() { this(0.5F, 1.0F); }
}
