/** Stand-in for Minecraft's ClipContext: only what extendedslabs calls. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.COLLIDER ? state.getCollisionShape(level, pos) : state.getShape(level, pos);
    }

    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        return fluid == Fluid.ANY && !state.isEmpty() ? state.getShape(level, pos) : Shapes.empty();
    }

    /**
     * Only two of Minecraft's shape choices are here; its VISUAL and FALLDAMAGE_RESETTING are
     * absent.
     */
    public enum Block { COLLIDER, OUTLINE }

    /**
     * Minecraft also offers SOURCE_ONLY and WATER here.
     */
    public enum Fluid { NONE, ANY }
}
