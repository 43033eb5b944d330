/** Stand-in for Minecraft's ModelLocationUtils: only what extendedslabs calls. */
package net.minecraft.client.data.models.model;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class ModelLocationUtils {
    private ModelLocationUtils() {}

    /** <namespace>:block/<path>. */
    public static Identifier getModelLocation(Block block) { return BuiltInRegistries.BLOCK.getKey(block).withPrefix("block/"); }

    public static Identifier getModelLocation(Block block, String suffix) { return getModelLocation(block).withSuffix(suffix); }
}
