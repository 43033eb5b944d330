/** Stand-in for Minecraft's BlockModelLighter: only its per-position shade cache. */
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelLighter {
    /** Shade brightness per position, computed once while a section is built. */
    public static class Cache {
        private final Map<BlockPos, Float> shade = new HashMap<>();

        public float getShadeBrightness(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return shade.computeIfAbsent(pos.immutable(), key -> state.getShadeBrightness(level, key));
        }
    }
}
