/** Stand-in for Minecraft's Player: only what extendedslabs calls. */
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);

    public Player(Level level) { super(level); }

    public Abilities getAbilities() { return abilities; }

    public Inventory getInventory() { return inventory; }

    /** The main hand is the selected hotbar slot. */
    @Override
    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }

    @Override
    public void setMainHandItem(ItemStack stack) { inventory.items.set(inventory.selected, stack); }

    /**
     * In this stub this is read from the instabuild ability, whereas Minecraft decides it from the
     * player's game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }

    @Override
    public boolean hasInfiniteMaterials() { return isCreative(); }

    /**
     * These are fixed values in this stub, whereas Minecraft reads the block interaction range
     * attribute, 4.5 by default, and adds 0.5 in creative.
     */
    public double blockInteractionRange() { return isCreative() ? 5.0 : 4.5; }

    /** Whether the block's cell lies within reach (plus the extra) of the eyes. */
    public boolean isWithinBlockInteractionRange(BlockPos pos, double extra) {
        double range = blockInteractionRange() + extra;
        AABB cell = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
        var eye = getEyePosition();
        double dx = Math.max(Math.max(cell.minX - eye.x, eye.x - cell.maxX), 0);
        double dy = Math.max(Math.max(cell.minY - eye.y, eye.y - cell.maxY), 0);
        double dz = Math.max(Math.max(cell.minZ - eye.z, eye.z - cell.maxZ), 0);
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        Tool tool = getMainHandItem().get(DataComponents.TOOL);
        return !state.requiresCorrectToolForDrops() || tool != null && tool.isCorrectForDrops(state);
    }
}
