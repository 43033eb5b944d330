/** Stand-in for Minecraft's EntityCollisionContext: only what extendedslabs calls. */
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.block.state.BlockState;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);
    private final Entity entity;

    public EntityCollisionContext(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }

    @Override
    public VoxelShape getCollisionShape(BlockState state, CollisionGetter level, BlockPos pos) {
        return state.getCollisionShape(level, pos, this);
    }
}
