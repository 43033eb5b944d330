/** Stand-in for Minecraft's ServerPlayerGameMode: digging reduced to its plain steps. */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private BlockPos destroyPos;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** Creative breaks at once on start; otherwise the block breaks when the dig started there stops. */
    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction direction, int maxBuildHeight, int sequence) {
        switch (action) {
            case START_DESTROY_BLOCK -> {
                if (player.getAbilities().instabuild) destroyBlock(pos);
                else destroyPos = pos.immutable();
            }
            case STOP_DESTROY_BLOCK -> {
                if (pos.equals(destroyPos)) {
                    destroyPos = null;
                    destroyBlock(pos);
                }
            }
            case ABORT_DESTROY_BLOCK -> {
                destroyPos = null;
                player.level().destroyBlockProgress(player.getId(), pos, -1);
            }
        }
    }

    /** Removes the block (leaving its fluid); out of creative the tool wears and the block drops when the tool fits. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        boolean removed = level.removeBlock(pos, false);
        if (player.isCreative()) return removed;
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        boolean harvest = player.hasCorrectToolForDrops(state);
        tool.mineBlock(level, state, pos, player);
        if (removed && harvest) Block.dropResources(state, level, pos, blockEntity, player, used);
        return removed;
    }
}
