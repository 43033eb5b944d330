/** Stand-in for Minecraft's SignBlockEntity: only what extendedslabs calls. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SignBlockEntity extends BlockEntity {
    public SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** 0 (front) when the player stands on the front side of the sign's centre, else 1 (back). */
    public int getSlotPlayerIsFacing(Player player) {
        if (!(getBlockState().getBlock() instanceof SignBlock sign)) return 0;
        Vec3 center = sign.getSignHitboxCenterPosition(getBlockState());
        return player.position().z - (getBlockPos().getZ() + center.z) >= 0 ? 0 : 1;
    }
}
