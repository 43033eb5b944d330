/** Stand-in for Minecraft's Entity: only what extendedslabs calls; it moves only where it is put. */
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final Level level;
    private final float width;
    private final float height;
    private double x;
    private double y;
    private double z;
    private AABB boundingBox;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean removed;
    public boolean noPhysics;

    /**
     * With no entity type, the size is fixed at 0.6 by 1.8 in this stub, whereas Minecraft takes
     * the dimensions from the EntityType passed to the constructor.
     */
    public Entity(Level level) { this(level, 0.6F, 1.8F); }

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.boundingBox = makeBoundingBox(0, 0, 0);
    }

    public Level level() { return level; }

    public int getId() { return id; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox(x, y, z));
    }

    protected void setPosRaw(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    private AABB makeBoundingBox(double x, double y, double z) {
        return new AABB(x - width / 2.0, y, z - width / 2.0, x + width / 2.0, y + height, z + width / 2.0);
    }

    public AABB getBoundingBox() { return boundingBox; }

    public void setBoundingBox(AABB boundingBox) { this.boundingBox = boundingBox; }

    /** Moves position and box by the given amount; the stand-in has no collisions. */
    public void move(MoverType type, Vec3 movement) {
        setPosRaw(x + movement.x, y + movement.y, z + movement.z);
        setBoundingBox(boundingBox.move(movement.x, movement.y, movement.z));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean isSteppingCarefully() { return isShiftKeyDown(); }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    /** The horizontal direction the entity faces (yaw 0 is south). */
    public Direction getDirection() {
        Direction[] byQuarter = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
        return byQuarter[Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)];
    }

    public Vec3 getEyePosition() { return new Vec3(x, y + height * 0.85, z); }

    /** The unit vector of the view: yaw turns from south toward west, pitch looks down when positive. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public BlockPos getOnPos() { return getOnPos(1.0E-5F); }

    /**
     * This stub always measures straight down from the position, whereas Minecraft first uses the
     * supporting block it tracks while the entity is on the ground.
     */
    protected BlockPos getOnPos(float below) { return BlockPos.containing(x, y - below, z); }

    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return getOnPos(0.500001F); }

    public BlockPos getOnPosLegacy() { return getOnPos(0.2F); }

    /** The speed factor of the block at the feet, or of the block below when that one is neutral. */
    public float getBlockSpeedFactor() {
        BlockState state = this.level().getBlockState(this.blockPosition());
        float factor = state.getBlock().getSpeedFactor();
        if (factor != 1.0F) return factor;
        // This stub falls back to the block below whenever the factor is 1, whereas Minecraft
        // returns the factor of water or a bubble column as it is, without looking below.
        return this.level().getBlockState(this.getBlockPosBelowThatAffectsMyMovement()).getBlock().getSpeedFactor();
    }

    /** Plain: the stand-in does not simulate; mixins hook its end. */
    public void tick() {}

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemLike item) { return spawnAtLocation(level, new ItemStack(item)); }

    /** Drops the stack as an item entity at the entity's feet; an empty stack drops nothing. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    public void discard() {
        removed = true;
        level.entities.remove(this);
    }
}
