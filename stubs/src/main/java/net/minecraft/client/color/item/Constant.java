/** Stand-in for Minecraft's Constant item tint: only what extendedslabs calls. */
package net.minecraft.client.color.item;

public record Constant(int value) implements ItemTintSource {
}
