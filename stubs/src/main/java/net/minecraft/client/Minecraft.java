/** Stand-in for Minecraft's Minecraft: the client singleton with its level, player, aim and game mode. */
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public MultiPlayerGameMode gameMode;
    private final ModelManager modelManager = new ModelManager();

    public static Minecraft getInstance() { return INSTANCE; }

    public ModelManager getModelManager() { return modelManager; }

    /** The player's connection; null outside a world. */
    public ClientPacketListener getConnection() { return player == null ? null : player.connection; }

    /** The pick-block key (the older client-side pick): the aimed block's item goes to the selected slot. */
    public void pickBlock() {
        if (player == null || level == null || !(hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return;
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return;
        ItemStack stack = state.getBlock().getCloneItemStack(level, pos, state);
        if (stack.isEmpty()) return;
        player.getInventory().setPickedItem(stack);
        if (player.getAbilities().instabuild && gameMode != null) {
            gameMode.handleCreativeModeItemAdd(player.getMainHandItem(), 36 + player.getInventory().selected);
        }
    }
}
