/** Stand-in for Minecraft's SpecialModelRenderers: the ids of the special model types, which item model files name. */
package net.minecraft.client.renderer.special;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class SpecialModelRenderers {
    /** Each special model type's codec under its id; filled by the loader's registration event. */
    public static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> ID_MAPPER = new LinkedHashMap<>();

    private SpecialModelRenderers() {}
}
