/*
 * Changes how the light engine treats states that ESGlassBlocks reports as tinted. Such states are
 * never considered empty. Their occlusion face is a full block along each axis where the shape's
 * projection covers the whole face, and their real face shape otherwise. Between two states where
 * either side is tinted, light dampening becomes 16 when their contact faces occlude each other,
 * and simpleOpacity otherwise. Axis masks are cached per state.
 */
package com.mibelix.extendedslabs.mixin;

import com.mibelix.extendedslabs.registry.ESGlassBlocks;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LightEngine.class)
public abstract class TintedGlassLightMixin {

    @Unique
    private static final Map<BlockState, Integer> extendedslabs$tintedPlanes = new ConcurrentHashMap<>();

    // Bitmask of axes along which the shape, projected onto the plane, covers the whole block face.
    @Unique
    private static int extendedslabs$findTintedPlanes(BlockState state) {
        // The shape is taken with an empty getter at the origin, so the result depends on the
        // state alone and is safe to cache.
        List<AABB> boxes = state
            .getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)
            .toAabbs();
        int result = 0;
        // The bit for each axis is its ordinal: X is 1, Y is 2 and Z is 4.
        for (Direction.Axis axis : Direction.Axis.values()) {
            VoxelShape shape = Shapes.empty();
            for (AABB box : boxes) {
                // Each box is stretched to the full block length along the axis. The union is
                // therefore a full block only if the boxes' projection covers the whole face
                // perpendicular to that axis.
                VoxelShape section = switch (axis) {
                    case X -> Shapes.box(0.0, box.minY, box.minZ, 1.0, box.maxY, box.maxZ);
                    case Y -> Shapes.box(box.minX, 0.0, box.minZ, box.maxX, 1.0, box.maxZ);
                    case Z -> Shapes.box(box.minX, box.minY, 0.0, box.maxX, box.maxY, 1.0);
                };
                shape = Shapes.or(shape, section);
            }
            // Example: for a bottom slab spanning Y from 0 to 0.5, the X and Z unions stay half
            // height, but the Y union is full. The result is 1 << 1, which is 2.
            if (Block.isShapeFullBlock(shape)) {
                result |= 1 << axis.ordinal();
            }
        }
        return result;
    }

    @Unique
    private static VoxelShape extendedslabs$contactFace(BlockState state, Direction direction) {
        // A tinted side uses its actual face shape, which is smaller than the full block returned
        // for tinted planes. Other states use the regular occlusion face, which this mixin leaves
        // unchanged for them.
        return ESGlassBlocks.isTinted(state)
            ? state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).getFaceShape(direction)
            : LightEngine.getOcclusionShape(state, direction);
    }

    @Inject(method = "isEmptyShape", at = @At("HEAD"), cancellable = true)
    private static void extendedslabs$keepTintedShape(
        BlockState state,
        CallbackInfoReturnable<Boolean> callback
    ) {
        // Forcing false makes the engine go through the shape and dampening checks below for
        // tinted states instead of taking its empty-shape shortcut.
        if (ESGlassBlocks.isTinted(state)) callback.setReturnValue(false);
    }

    @Inject(method = "getOcclusionShape", at = @At("HEAD"), cancellable = true)
    private static void extendedslabs$tintedFace(
        BlockState state,
        Direction direction,
        CallbackInfoReturnable<VoxelShape> callback
    ) {
        if (!ESGlassBlocks.isTinted(state)) return;

        // computeIfAbsent runs the projection once per state, and later calls only read the map.
        int tintedPlanes = extendedslabs$tintedPlanes
            .computeIfAbsent(state, TintedGlassLightMixin::extendedslabs$findTintedPlanes);
        // Example: direction UP has axis Y, ordinal 1, so the bit is 2. The bottom slab's mask of
        // 2 yields Shapes.block() for UP and DOWN, while its side faces keep their half-height
        // shapes.
        boolean tintedFace = (tintedPlanes & 1 << direction.getAxis().ordinal()) != 0;
        callback.setReturnValue(tintedFace
            ? Shapes.block()
            : state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)
                .getFaceShape(direction));
    }

    @Inject(method = "getLightDampeningInto", at = @At("HEAD"), cancellable = true)
    private static void extendedslabs$tintedDampening(
        BlockState fromState,
        BlockState toState,
        Direction direction,
        int simpleOpacity,
        CallbackInfoReturnable<Integer> callback
    ) {
        // The check applies if either side is tinted. When neither is, vanilla dampening runs
        // unchanged.
        if (!ESGlassBlocks.isTinted(fromState) && !ESGlassBlocks.isTinted(toState)) return;

        VoxelShape fromFace = extendedslabs$contactFace(fromState, direction);
        // The neighbour's face on the opposite side is the one touching the source's face in the
        // given direction.
        VoxelShape toFace = extendedslabs$contactFace(toState, direction.getOpposite());
        // A dampening of 16 exceeds the maximum light level of 15, so no light crosses occluding
        // faces. Otherwise the caller's simple opacity applies, so partial contact still lets
        // light through.
        callback.setReturnValue(Shapes.faceShapeOccludes(fromFace, toFace)
            ? 16
            : simpleOpacity);
    }
}
