/** Stand-in for Minecraft's ItemFrame: only what extendedslabs calls. */
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ItemFrame extends BlockAttachedEntity {
    private final Direction direction;

    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        super(level, pos);
        this.direction = direction;
        recalculateBoundingBox();
    }

    @Override
    public Direction getDirection() { return direction; }

    @Override
    protected void recalculateBoundingBox() {
        if (direction == null) return;
        AABB box = createBoundingBox(pos, direction, false);
        setPosRaw((box.minX + box.maxX) / 2.0, (box.minY + box.maxY) / 2.0, (box.minZ + box.maxZ) / 2.0);
        setBoundingBox(box);
    }

    /** A 12/16 square plate, 1/16 thick, lying against the face of the block behind it. */
    private AABB createBoundingBox(BlockPos pos, Direction direction, boolean fixed) {
        Vec3 center = Vec3.atCenterOf(pos).relative(direction, -0.46875);
        double dx = direction.getAxis() == Direction.Axis.X ? 0.03125 : 0.375;
        double dy = direction.getAxis() == Direction.Axis.Y ? 0.03125 : 0.375;
        double dz = direction.getAxis() == Direction.Axis.Z ? 0.03125 : 0.375;
        return new AABB(center.x - dx, center.y - dy, center.z - dz, center.x + dx, center.y + dy, center.z + dz);
    }

    /** Survives while the block behind it is solid. */
    @Override
    public boolean survives() {
        // Only a solid support counts in this stub, whereas Minecraft also accepts a diode behind
        // a wall frame, fails on overlapping blocks or hanging entities, and keeps a fixed frame.
        BlockState support = level().getBlockState(pos.relative(direction.getOpposite()));
        return support.isSolid();
    }
}
