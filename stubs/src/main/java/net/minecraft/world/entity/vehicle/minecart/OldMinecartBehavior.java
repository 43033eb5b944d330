/** Stand-in for Minecraft's OldMinecartBehavior: plain rail following, only the methods extendedslabs targets. */
package net.minecraft.world.entity.vehicle.minecart;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class OldMinecartBehavior extends MinecartBehavior {
    public OldMinecartBehavior(AbstractMinecart minecart) { super(minecart); }

    /** The point 1/16 above the rail line of the rail at (or just below) the position, or null off the track. */
    public Vec3 getPos(double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        if (!(level().getBlockState(pos).getBlock() instanceof BaseRailBlock)) pos = pos.below();
        BlockState state = level().getBlockState(pos);
        if (!(state.getBlock() instanceof BaseRailBlock rail)) return null;
        Pair<Vec3i, Vec3i> exits = AbstractMinecart.exits(state.getValue(rail.getShapeProperty()));
        Vec3i first = exits.getFirst();
        Vec3i second = exits.getSecond();
        Vec3 start = Vec3.atBottomCenterOf(pos).add(new Vec3(first.getX(), 0, first.getZ()).scale(0.5));
        Vec3 axis = new Vec3(second.getX() - first.getX(), 0, second.getZ() - first.getZ()).scale(0.5);
        double t = Mth.clamp(new Vec3(x - start.x, 0, z - start.z).dot(axis) / axis.dot(axis), 0.0, 1.0);
        // A slope climbs one block from its low exit (the one a step down) to its high one.
        double startHeight = second.getY() < 0 ? 1.0 : 0.0;
        double endHeight = first.getY() < 0 ? 1.0 : 0.0;
        Vec3 point = start.add(axis.scale(t));
        return new Vec3(point.x, pos.getY() + Mth.lerp(t, startHeight, endHeight) + 0.0625, point.z);
    }

    /** The rail point the given distance further along the rail at the position, or null. */
    public Vec3 getPosOffs(double x, double y, double z, double distance) {
        BlockPos pos = BlockPos.containing(x, y, z);
        if (!(level().getBlockState(pos).getBlock() instanceof BaseRailBlock)) pos = pos.below();
        BlockState state = level().getBlockState(pos);
        if (!(state.getBlock() instanceof BaseRailBlock rail)) return null;
        Pair<Vec3i, Vec3i> exits = AbstractMinecart.exits(state.getValue(rail.getShapeProperty()));
        Vec3 direction = new Vec3(exits.getSecond()).subtract(new Vec3(exits.getFirst())).horizontal().normalize();
        return getPos(x + direction.x * distance, y, z + direction.z * distance);
    }

    /** Onto the rail line, along it with the cart's speed, then back onto the rail it reached (or level when none). */
    protected void moveAlongTrack(ServerLevel level) {
        BlockPos pos = minecart.getCurrentBlockPosOrRailBelow();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BaseRailBlock rail)) return;
        Pair<Vec3i, Vec3i> exits = AbstractMinecart.exits(state.getValue(rail.getShapeProperty()));
        Vec3 direction = new Vec3(exits.getSecond()).subtract(new Vec3(exits.getFirst())).horizontal().normalize();
        Vec3 onRail = getPos(minecart.getX(), minecart.getY(), minecart.getZ());
        if (onRail != null) this.setPos(onRail.x, onRail.y, onRail.z);
        setDeltaMovement(direction.scale(getDeltaMovement().dot(direction)));
        minecart.move(MoverType.SELF, getDeltaMovement());
        Vec3 after = getPos(minecart.getX(), minecart.getY(), minecart.getZ());
        if (after != null) this.setPos(after.x, after.y, after.z);
        else this.setPos(minecart.getX(), getY(), minecart.getZ());
    }
}
