/** Stand-in for Minecraft's MovementAffectedByPredicate: tests the block that affects the entity's movement. */
package net.minecraft.advancements.predicates.entity;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public record MovementAffectedByPredicate(Predicate<BlockState> block) {
    public boolean matches(Entity entity, ServerLevel level, Vec3 position) {
        return block.test(level.getBlockState(entity.getBlockPosBelowThatAffectsMyMovement()));
    }
}
