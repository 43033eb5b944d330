/** Stand-in for Minecraft's BucketPickup: only what extendedslabs calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public interface BucketPickup {
    /** Takes the fluid out of the block and returns the filled bucket, or an empty stack. */
    ItemStack pickupBlock(LivingEntity entity, LevelAccessor level, BlockPos pos, BlockState state);
}
