/** Stand-in for Minecraft's AbstractMinecart: only what extendedslabs calls. */
package net.minecraft.world.entity.vehicle.minecart;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.properties.RailShape;

public abstract class AbstractMinecart extends Entity {
    private boolean flipped;

    protected AbstractMinecart(Level level) { super(level, 0.98F, 0.7F); }

    /** A new cart of the type at the position (not yet added to the level). */
    public static <T extends AbstractMinecart> T createMinecart(Level level, double x, double y, double z, EntityType<T> type,
            EntitySpawnReason reason, ItemStack stack, Player player) {
        T cart = type.create(level, reason);
        if (cart != null) cart.setPos(x, y, z);
        return cart;
    }

    /** The two cells a rail of this shape joins, relative to the rail (a step up is +1 in y). */
    public static Pair<Vec3i, Vec3i> exits(RailShape shape) {
        return switch (shape) {
            case NORTH_SOUTH -> Pair.of(new Vec3i(0, 0, -1), new Vec3i(0, 0, 1));
            case EAST_WEST -> Pair.of(new Vec3i(-1, 0, 0), new Vec3i(1, 0, 0));
            case ASCENDING_EAST -> Pair.of(new Vec3i(-1, -1, 0), new Vec3i(1, 0, 0));
            case ASCENDING_WEST -> Pair.of(new Vec3i(-1, 0, 0), new Vec3i(1, -1, 0));
            case ASCENDING_NORTH -> Pair.of(new Vec3i(0, 0, -1), new Vec3i(0, -1, 1));
            case ASCENDING_SOUTH -> Pair.of(new Vec3i(0, -1, -1), new Vec3i(0, 0, 1));
            case SOUTH_EAST -> Pair.of(new Vec3i(0, 0, 1), new Vec3i(1, 0, 0));
            case SOUTH_WEST -> Pair.of(new Vec3i(0, 0, 1), new Vec3i(-1, 0, 0));
            case NORTH_WEST -> Pair.of(new Vec3i(0, 0, -1), new Vec3i(-1, 0, 0));
            case NORTH_EAST -> Pair.of(new Vec3i(0, 0, -1), new Vec3i(1, 0, 0));
        };
    }

    /** The cell the cart is in, or the one below when that holds a rail. */
    public BlockPos getCurrentBlockPosOrRailBelow() {
        BlockPos pos = BlockPos.containing(getX(), getY(), getZ());
        BlockPos below = pos.below();
        return level().getBlockState(below).getBlock() instanceof BaseRailBlock ? below : pos;
    }

    public boolean isFlipped() { return flipped; }
}
