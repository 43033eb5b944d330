/** Stand-in for Minecraft's FallingBlockEntity: only what extendedslabs calls; it falls straight down and lands. */
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
    private final BlockState blockState;

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        super(level, 0.98F, 0.98F);
        this.blockState = state;
        setPos(x, y, z);
    }

    /** Lifts the block into a falling entity, leaving its fluid in place. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                state.hasProperty(BlockStateProperties.WATERLOGGED) ? state.setValue(BlockStateProperties.WATERLOGGED, false) : state);
        level.setBlock(pos, state.getFluidState().createLegacyBlock(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() { return blockState; }

    /** Falls with gravity onto the collision top below; on the server a landed block is set where it stops when that cell is free, else dropped. */
    @Override
    public void tick() {
        if (isRemoved()) return;
        Vec3 motion = getDeltaMovement().add(new Vec3(0.0, -0.04, 0.0));
        double floor = floorBetween(getY() + motion.y, getY());
        if (floor > getY() + motion.y) {
            move(MoverType.SELF, new Vec3(0.0, floor - getY(), 0.0));
            setDeltaMovement(Vec3.ZERO);
            setOnGround(true);
        } else {
            move(MoverType.SELF, new Vec3(0.0, motion.y, 0.0));
            setDeltaMovement(motion.scale(0.98));
        }
        if (!onGround() || level().isClientSide()) return;
        BlockPos pos = blockPosition();
        discard();
        if (FallingBlock.isFree(level().getBlockState(pos))) level().setBlock(pos, blockState, 3);
        else if (level() instanceof ServerLevel server) spawnAtLocation(server, blockState.getBlock());
    }

    /** The highest collision top under the entity's centre between the two heights, or -infinity. */
    private double floorBetween(double low, double high) {
        double floor = Double.NEGATIVE_INFINITY;
        for (int y = Mth.floor(low); y <= Mth.floor(high); y++) {
            BlockPos cell = BlockPos.containing(getX(), y, getZ());
            for (AABB box : level().getBlockState(cell).getCollisionShape(level(), cell).toAabbs()) {
                double top = cell.getY() + box.maxY;
                boolean under = getX() - cell.getX() > box.minX && getX() - cell.getX() < box.maxX
                        && getZ() - cell.getZ() > box.minZ && getZ() - cell.getZ() < box.maxZ;
                if (under && top >= low && top <= high + 1.0E-7) floor = Math.max(floor, top);
            }
        }
        return floor;
    }
}
