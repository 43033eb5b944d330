/** Stand-in for Minecraft's ModelTemplate: only what extendedslabs calls. */
package net.minecraft.client.data.models.model;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/** A parent model and the slots it needs: create writes {"parent": ..., "textures": {...}}. */
public class ModelTemplate {
    private final Optional<Identifier> model;
    private final Optional<String> suffix;
    private final List<TextureSlot> requiredSlots;

    public ModelTemplate(Optional<Identifier> model, Optional<String> suffix, TextureSlot... requiredSlots) {
        this.model = model;
        this.suffix = suffix;
        this.requiredSlots = List.of(requiredSlots);
    }

    /** Writes the block's model, block/<id><suffix>, and gives its id. */
    public Identifier create(Block block, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.getModelLocation(block, suffix.orElse("")), textures, output);
    }

    public Identifier create(Identifier id, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        JsonObject json = new JsonObject();
        model.ifPresent(parent -> json.addProperty("parent", parent.toString()));
        JsonObject mapping = new JsonObject();
        // Only the template's required slots are written here; Minecraft's ModelTemplate also
        // writes the mapping's forced slots, such as a forced particle, which this stub's
        // TextureMapping cannot hold.
        for (TextureSlot slot : requiredSlots) {
            Material material = textures.get(slot);
            if (material.forceTranslucent()) {
                JsonObject value = new JsonObject();
                value.addProperty("sprite", material.sprite().toString());
                value.addProperty("force_translucent", true);
                mapping.add(slot.getId(), value);
            } else {
                mapping.addProperty(slot.getId(), material.sprite().toString());
            }
        }
        if (!mapping.isEmpty()) json.add("textures", mapping);
        output.accept(id, () -> json);
        return id;
    }
}
