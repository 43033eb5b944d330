/** Stand-in for Minecraft's ItemTintSource: only what extendedslabs calls. */
package net.minecraft.client.color.item;

/** A tint of an item model layer. */
public interface ItemTintSource {
}
