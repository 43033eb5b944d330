/** Stand-in for Minecraft's BlockStateModelPart: one baked part of a block model, its quads per side. */
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

public interface BlockStateModelPart {
    /** The quads culled by that side, or with null the unculled ones. */
    List<BakedQuad> getQuads(Direction side);

    boolean useAmbientOcclusion();

    Material.Baked particleMaterial();

    int materialFlags();
}
