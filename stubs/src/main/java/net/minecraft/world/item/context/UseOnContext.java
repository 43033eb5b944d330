/** Stand-in for Minecraft's UseOnContext: only what extendedslabs calls. */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.itemStack = itemStack;
        this.level = level;
    }

    protected final BlockHitResult getHitResult() { return hitResult; }

    public BlockPos getClickedPos() { return hitResult.getBlockPos(); }

    public Direction getClickedFace() { return hitResult.getDirection(); }

    public Vec3 getClickLocation() { return hitResult.getLocation(); }

    public ItemStack getItemInHand() { return itemStack; }

    public Player getPlayer() { return player; }

    public InteractionHand getHand() { return hand; }

    public Level getLevel() { return level; }

    /** The horizontal direction the player looks most along; north without a player. */
    public Direction getHorizontalDirection() {
        // Chosen from the look vector here, while Minecraft takes the player's facing from its
        // yaw; the two agree unless the look has no horizontal part.
        return player == null ? Direction.NORTH : nearest(player.getLookAngle(), true);
    }

    public boolean isSecondaryUseActive() { return player != null && player.isShiftKeyDown(); }

    static Direction nearest(Vec3 look, boolean horizontal) {
        Direction best = Direction.NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction direction : Direction.values()) {
            if (horizontal && !direction.getAxis().isHorizontal()) continue;
            double dot = look.x * direction.getStepX() + (horizontal ? 0 : look.y * direction.getStepY())
                    + look.z * direction.getStepZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = direction;
            }
        }
        return best;
    }
}
