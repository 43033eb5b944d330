/** Stand-in for Minecraft's StonecutterMenu: only what extendedslabs calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

/**
 * Unlike Minecraft's stonecutter menu, this one has no slots and no recipe list.
 */
public class StonecutterMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public StonecutterMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }

    public StonecutterMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.STONECUTTER, containerId);
        this.access = access;
    }

    @Override
    public boolean stillValid(Player player) { return stillValid(access, player, Blocks.STONECUTTER); }
}
