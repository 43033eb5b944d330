/** Stand-in for Minecraft's CuboidItemModelWrapper: only what extendedslabs calls. */
package net.minecraft.client.renderer.item;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.resources.Identifier;

public class CuboidItemModelWrapper {
    /** The "minecraft:model" item model: a block or item model, an optional transformation (kept as JSON), tints. */
    public record Unbaked(Identifier model, Optional<JsonElement> transformation, List<ItemTintSource> tints) implements ItemModel.Unbaked {
    }
}
