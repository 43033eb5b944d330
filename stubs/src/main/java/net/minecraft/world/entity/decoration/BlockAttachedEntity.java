/** Stand-in for Minecraft's BlockAttachedEntity: only what extendedslabs calls. */
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class BlockAttachedEntity extends Entity {
    protected BlockPos pos;

    protected BlockAttachedEntity(Level level, BlockPos pos) {
        super(level);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }

    /** The entity is placed by the block it hangs in; its box follows from that block. */
    @Override
    public void setPos(double x, double y, double z) {
        this.pos = BlockPos.containing(x, y, z);
        recalculateBoundingBox();
    }

    protected abstract void recalculateBoundingBox();

    public abstract boolean survives();
}
