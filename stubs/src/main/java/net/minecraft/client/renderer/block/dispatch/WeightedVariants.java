/** Stand-in for Minecraft's WeightedVariants: only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch;

import net.minecraft.util.random.WeightedList;

public class WeightedVariants {
    public record Unbaked(WeightedList<BlockStateModel.Unbaked> entries) implements BlockStateModel.Unbaked {
    }
}
