/** Stand-in for Minecraft's ItemModel: only what extendedslabs calls. */
package net.minecraft.client.renderer.item;

public interface ItemModel {
    /** What an item model definition file holds under "model". */
    interface Unbaked {
    }
}
