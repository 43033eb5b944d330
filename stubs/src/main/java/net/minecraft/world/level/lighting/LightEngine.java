/** Stand-in for Minecraft's LightEngine: only what extendedslabs calls. Light itself is not computed. */
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class LightEngine {
    /** A state whose light occlusion is not by shape: its own dampening alone decides. */
    public static boolean isEmptyShape(BlockState state) {
        return !state.canOcclude() || !state.useShapeForLightOcclusion();
    }

    /** The face of the state's shape on the given side that blocks light (empty when not by shape). */
    public static VoxelShape getOcclusionShape(BlockState state, Direction direction) {
        return isEmptyShape(state) ? Shapes.empty() : state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).getFaceShape(direction);
    }

    /** 16 (no light passes) when the touching faces of from and to close the whole face, else the dampening of to. */
    public static int getLightDampeningInto(BlockState from, BlockState to, Direction direction, int toDampening) {
        if (isEmptyShape(from) && isEmptyShape(to)) return toDampening;
        VoxelShape out = getOcclusionShape(from, direction);
        VoxelShape in = getOcclusionShape(to, direction.getOpposite());
        return Shapes.faceShapeOccludes(out, in) ? 16 : toDampening;
    }
}
