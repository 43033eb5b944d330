/** Stand-in for Minecraft's NewMinecartBehavior: plain rail steps, only the methods extendedslabs targets. */
package net.minecraft.world.entity.vehicle.minecart;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;

public class NewMinecartBehavior extends MinecartBehavior {
    /** The steps the client interpolates through. */
    public final List<MinecartStep> lerpSteps = new ArrayList<>();

    public NewMinecartBehavior(AbstractMinecart minecart) { super(minecart); }

    /** Puts the cart on the rail line of the rail at pos, 0.1 above it, and records the step. */
    protected void adjustToRails(BlockPos pos, BlockState state, boolean instant) {
        if (!(state.getBlock() instanceof BaseRailBlock rail)) return;
        Pair<Vec3i, Vec3i> exits = AbstractMinecart.exits(state.getValue(rail.getShapeProperty()));
        Vec3 start = Vec3.atBottomCenterOf(pos).add(new Vec3(exits.getFirst()).scale(0.5).horizontal());
        Vec3 axis = new Vec3(exits.getSecond()).subtract(new Vec3(exits.getFirst())).scale(0.5).horizontal();
        Vec3 before = position();
        double t = Math.max(0.0, Math.min(1.0, before.subtract(start).horizontal().dot(axis) / axis.dot(axis)));
        double rise = exits.getFirst().getY() < 0 ? t : exits.getSecond().getY() < 0 ? 1.0 - t : 0.0;
        Vec3 point = start.add(axis.scale(t));
        setPos(point.x, pos.getY() + rise + 0.1, point.z);
        lerpSteps.add(new MinecartStep(position(), getDeltaMovement(), getYRot(), getXRot(), instant ? 0.0F : (float) before.distanceTo(position())));
    }

    /** Moves toward the exit the cart heads for, at most the remaining distance; returns what is left. */
    protected double stepAlongTrack(BlockPos pos, RailShape shape, double remaining) {
        Vec3 velocity = getDeltaMovement().horizontal();
        if (remaining < 1.0E-5 || velocity.length() < 1.0E-5) return 0.0;
        Pair<Vec3i, Vec3i> exits = AbstractMinecart.exits(shape);
        Vec3 first = new Vec3(exits.getFirst()).scale(0.5).horizontal();
        Vec3 second = new Vec3(exits.getSecond()).scale(0.5).horizontal();
        Vec3 target = Vec3.atBottomCenterOf(pos).add(velocity.dot(first) >= velocity.dot(second) ? first : second);
        Vec3 direct = new Vec3(target.x, getY(), target.z).subtract(position());
        double distance = direct.horizontalDistance();
        if (distance < 1.0E-6) return 0.0;
        // This stub keeps the cart's height and its speed while stepping, whereas Minecraft's
        // stepAlongTrack also changes the speed on slopes and powered rails.
        minecart.move(MoverType.SELF, direct.scale(Math.min(1.0, remaining / distance)));
        return Math.max(0.0, remaining - distance);
    }

    public record MinecartStep(Vec3 position, Vec3 movement, float yRot, float xRot, float weight) {}
}
