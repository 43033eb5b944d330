/*
 * Spawns particles on the outer surfaces of a block's model, using the boxes ESGlassModels derives
 * from its parts. Both spawners pick a point on a box face and probe 0.01 outside it. They reject
 * the point if the probe lies inside boxes occupying the same position, or inside the model boxes
 * of the block the probe falls into. spongeClouds places up to eight clouds on the face itself.
 * particles, which register sets as the ESRedstoneMaterials emitter, places at most one redstone
 * dust per direction at the probe point, with boxes weighted by face area.
 */
package com.mibelix.extendedslabs.client;

import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.util.ESRedstoneMaterials;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Spawns particles on the exposed faces of a block's model boxes. */
public final class ESRedstoneParticles {
    private ESRedstoneParticles() {
    }

    public static void register() {
        ESRedstoneMaterials.setParticleEmitter(ESRedstoneParticles::particles);
    }

    /**
     * Air has no model boxes. Otherwise the parts are collected with the same seed as
     * ESGlassModels.rawParts, so the variant and the cache entry match.
     */
    private static List<AABB> modelBoxes(BlockState state, BlockPos pos) {
        if (state.isAir()) {
            return List.of();
        }
        var parts = new ArrayList<BlockStateModelPart>();
        Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(state)
            .collectParts(RandomSource.create(state.getSeed(pos)), parts);
        return ESGlassModels.boxes(parts);
    }

    /**
     * A mixed slab contributes the boxes of both halves, all in block-local coordinates.
     */
    private static List<AABB> modelBoxesAt(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity slab) {
            var boxes = new ArrayList<>(modelBoxes(slab.bottom(), pos));
            boxes.addAll(modelBoxes(slab.top(), pos));
            return boxes;
        }
        return modelBoxes(level.getBlockState(pos), pos);
    }

    /**
     * Area of a box's faces perpendicular to axis; a bottom slab of 1 x 0.5 x 1 gives 1.0 for Y
     * and 0.5 for X.
     */
    private static double area(AABB box, Direction.Axis axis) {
        return switch (axis) {
            case X -> box.getYsize() * box.getZsize();
            case Y -> box.getXsize() * box.getZsize();
            case Z -> box.getXsize() * box.getYsize();
        };
    }

    private static boolean covered(List<AABB> boxes, double x, double y, double z) {
        for (var box : boxes) {
            if (box.contains(x, y, z)) {
                return true;
            }
        }
        return false;
    }

    public static void spongeClouds(BlockState state, Level level, BlockPos pos) {
        var boxes = modelBoxes(state, pos);
        if (boxes.isEmpty()) {
            return;
        }
        var occupied = modelBoxesAt(level, pos);
        var random = level.getRandom();

        // Eight clouds, each with up to 32 tries; a cloud whose tries are all rejected is skipped.
        for (int particle = 0; particle < 8; particle++) {
            for (int attempt = 0; attempt < 32; attempt++) {
                var box = boxes.get(random.nextInt(boxes.size()));
                var face = Direction.getRandom(random);

                // Picks a random point inside the box, which the switch below snaps onto the
                // chosen face.
                double x = box.minX + random.nextDouble() * box.getXsize();
                double y = box.minY + random.nextDouble() * box.getYsize();
                double z = box.minZ + random.nextDouble() * box.getZsize();
                switch (face) {
                    case WEST -> x = box.minX;
                    case EAST -> x = box.maxX;
                    case DOWN -> y = box.minY;
                    case UP -> y = box.maxY;
                    case NORTH -> z = box.minZ;
                    case SOUTH -> z = box.maxZ;
                }

                // The probe sits just outside the face, but the cloud is still spawned on the face
                // itself.
                double outsideX = x + face.getStepX() * 0.01;
                double outsideY = y + face.getStepY() * 0.01;
                double outsideZ = z + face.getStepZ() * 0.01;
                // occupied comes from the level at pos, so a face touching another box there,
                // including the other slab half, is rejected.
                if (covered(occupied, outsideX, outsideY, outsideZ)) {
                    continue;
                }
                // Example: the east face of a full cube has x = 1 and probe x = 1.01, so the
                // neighbour is one block east and the local x there is 0.01.
                var neighborPos = BlockPos.containing(
                    pos.getX() + outsideX,
                    pos.getY() + outsideY,
                    pos.getZ() + outsideZ
                );
                if (!neighborPos.equals(pos) && covered(
                    modelBoxesAt(level, neighborPos),
                    pos.getX() + outsideX - neighborPos.getX(),
                    pos.getY() + outsideY - neighborPos.getY(),
                    pos.getZ() + outsideZ - neighborPos.getZ()
                )) {
                    continue;
                }

                level.addParticle(
                    ParticleTypes.CLOUD,
                    pos.getX() + x,
                    pos.getY() + y,
                    pos.getZ() + z,
                    0.0,
                    0.0,
                    0.0
                );
                break;
            }
        }
    }

    private static void particles(
        BlockState state,
        List<BlockState> occluders,
        Level level,
        BlockPos pos,
        RandomSource random
    ) {
        var boxes = modelBoxes(state, pos);
        if (boxes.isEmpty()) {
            return;
        }

        // The caller supplies the occluders instead of this method reading the level at pos.
        var occupied = new ArrayList<AABB>();
        for (var occluder : occluders) {
            occupied.addAll(modelBoxes(occluder, pos));
        }

        for (var direction : Direction.values()) {
            var axis = direction.getAxis();
            // Total face area along this axis. It is zero when every box is flat in one of the
            // other two axes, and then the direction is skipped.
            double areas = 0;
            for (var box : boxes) {
                areas += area(box, axis);
            }
            if (areas <= 0.0) {
                continue;
            }

            for (int attempt = 0; attempt < 8; attempt++) {
                // Area-weighted pick: with areas 1.0 and 0.5 and a pick of 1.2, the first box
                // leaves 0.2 and the second reaches -0.3, so the second box is chosen. The last
                // box is the fallback when rounding never goes negative.
                double pick = random.nextDouble() * areas;
                var face = boxes.getLast();
                for (var box : boxes) {
                    pick -= area(box, axis);
                    if (pick < 0.0) {
                        face = box;
                        break;
                    }
                }

                double x = face.minX + random.nextDouble() * face.getXsize();
                double y = face.minY + random.nextDouble() * face.getYsize();
                double z = face.minZ + random.nextDouble() * face.getZsize();
                switch (direction) {
                    // Unlike the clouds, dust is placed at the point 0.01 outside the face.
                    case WEST -> x = face.minX - 0.01;
                    case EAST -> x = face.maxX + 0.01;
                    case DOWN -> y = face.minY - 0.01;
                    case UP -> y = face.maxY + 0.01;
                    case NORTH -> z = face.minZ - 0.01;
                    case SOUTH -> z = face.maxZ + 0.01;
                }
                if (covered(occupied, x, y, z)) {
                    continue;
                }

                double worldX = pos.getX() + x;
                double worldY = pos.getY() + y;
                double worldZ = pos.getZ() + z;
                var neighborPos = BlockPos.containing(worldX, worldY, worldZ);
                if (!neighborPos.equals(pos)
                    && covered(modelBoxesAt(level, neighborPos),
                    worldX - neighborPos.getX(), worldY - neighborPos.getY(), worldZ - neighborPos.getZ())) {
                    continue;
                }

                level.addParticle(DustParticleOptions.REDSTONE, worldX, worldY, worldZ, 0.0, 0.0, 0.0);
                // At most one dust per direction per call.
                break;
            }
        }
    }
}
