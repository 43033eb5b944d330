/** Stand-in for Minecraft's MultiPlayerGameMode: the client side of mining and creative slots. */
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private BlockPos destroyBlockPos = new BlockPos(-1, -1, -1);
    private ItemStack destroyingItem = ItemStack.EMPTY;
    private boolean isDestroying;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Creative players break at once; otherwise a new target starts mining (progress is not rebuilt). */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        if (minecraft.player.getAbilities().instabuild) {
            destroyBlock(pos);
            return true;
        }
        if (!isDestroying || !sameDestroyTarget(pos)) {
            isDestroying = true;
            destroyBlockPos = pos.immutable();
            destroyingItem = minecraft.player.getMainHandItem();
        }
        return true;
    }

    private boolean sameDestroyTarget(BlockPos pos) {
        return pos.equals(destroyBlockPos) && minecraft.player.getMainHandItem().getItem() == destroyingItem.getItem();
    }

    public boolean isDestroying() { return isDestroying; }

    /** The client's prediction of a broken block: it becomes its fluid (air if none). */
    public boolean destroyBlock(BlockPos pos) {
        ClientLevel level = minecraft.level;
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        isDestroying = false;
        return level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL_IMMEDIATE);
    }

    /** Plain: Minecraft sends the creative slot to the server. */
    public void handleCreativeModeItemAdd(ItemStack stack, int slot) {}
}
