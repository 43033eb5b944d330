/** Stand-in for Minecraft's Fluids: only what extendedslabs calls. */
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * These are plain objects in no registry; Minecraft's Fluids registers each one in the fluid
 * registry as its own WaterFluid, LavaFluid or EmptyFluid class.
 */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid() {
        @Override protected String kind() { return "empty"; }
        @Override protected boolean isSource() { return false; }
        @Override protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }
        @Override public String toString() { return "minecraft:empty"; }
    };
    public static final FlowingFluid FLOWING_WATER = new Liquid("water", false);
    public static final FlowingFluid WATER = new Liquid("water", true);
    public static final FlowingFluid FLOWING_LAVA = new Liquid("lava", false);
    public static final FlowingFluid LAVA = new Liquid("lava", true);

    private Fluids() {}

    private static final class Liquid extends FlowingFluid {
        private final String kind;
        private final boolean source;

        Liquid(String kind, boolean source) {
            this.kind = kind;
            this.source = source;
        }

        @Override protected String kind() { return kind; }
        @Override protected boolean isSource() { return source; }
        @Override public Fluid getFlowing() { return kind.equals("water") ? FLOWING_WATER : FLOWING_LAVA; }
        @Override public Fluid getSource() { return kind.equals("water") ? WATER : LAVA; }
        @Override protected Block legacyBlock() { return kind.equals("water") ? Blocks.WATER : Blocks.LAVA; }
        @Override public String toString() { return "minecraft:" + (source ? "" : "flowing_") + kind; }
    }
}
