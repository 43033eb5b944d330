/** Stand-in for Minecraft's TextureMapping: only what extendedslabs calls. */
package net.minecraft.client.data.models.model;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/** Texture slots to materials. */
public class TextureMapping {
    private final Map<TextureSlot, Material> slots = new LinkedHashMap<>();

    public TextureMapping put(TextureSlot slot, Material material) {
        slots.put(slot, material);
        return this;
    }

    /** The slot's material, or its nearest parent's. */
    public Material get(TextureSlot slot) {
        for (TextureSlot current = slot; current != null; current = current.getParent()) {
            Material material = slots.get(current);
            if (material != null) return material;
        }
        throw new IllegalStateException("No texture for " + slot);
    }

    /** One texture on every face: block/<id>. */
    public static TextureMapping cube(Block block) { return new TextureMapping().put(TextureSlot.ALL, getBlockTexture(block)); }

    /** A log-like column: block/<id> on the sides, block/<id>_top on the ends. */
    public static TextureMapping logColumn(Block block) {
        return new TextureMapping().put(TextureSlot.SIDE, getBlockTexture(block)).put(TextureSlot.END, getBlockTexture(block, "_top"));
    }

    /** A column: block/<id>_side on the sides, block/<id>_top on the ends. */
    public static TextureMapping column(Block block) {
        return new TextureMapping().put(TextureSlot.SIDE, getBlockTexture(block, "_side")).put(TextureSlot.END, getBlockTexture(block, "_top"));
    }

    public static Material getBlockTexture(Block block) { return getBlockTexture(block, ""); }

    public static Material getBlockTexture(Block block, String suffix) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return new Material(id.withPrefix("block/").withSuffix(suffix));
    }
}
