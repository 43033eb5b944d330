/*
 * Gathers a model's unculled quads and the quads of all six faces into one list, clipped against
 * boxes computed from those same quads, and serves that list only for the null side.
 */
package com.mibelix.extendedslabs.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

public final class ESGlassItemModels {
    private ESGlassItemModels() {
    }

    public static List<BakedQuad> quads(Direction side, Function<Direction, List<BakedQuad>> original) {
        // Face sides return nothing, so each quad is emitted once, through the null side.
        if (side != null) {
            return List.of();
        }

        List<BakedQuad> quads = new ArrayList<>(original.apply(null));
        for (Direction direction : Direction.values()) {
            quads.addAll(original.apply(direction));
        }

        return ESGlassGeometry.clip(
                quads,
                ESGlassModels.boxes(quads)
        );
    }
}
