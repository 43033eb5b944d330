/** Stand-in for Minecraft's ItemModelOutput: only what extendedslabs calls. */
package net.minecraft.client.data.models;

import net.minecraft.client.renderer.item.ClientItem;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.world.item.Item;

/** Takes the item model definitions. */
public interface ItemModelOutput {
    default void accept(Item item, ItemModel.Unbaked model) { accept(item, model, ClientItem.Properties.DEFAULT); }

    void accept(Item item, ItemModel.Unbaked model, ClientItem.Properties properties);

    /** The acceptor gets the donor's definition. */
    void copy(Item donor, Item acceptor);
}
