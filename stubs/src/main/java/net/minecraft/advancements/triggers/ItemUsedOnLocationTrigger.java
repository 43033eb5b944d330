/** Stand-in for Minecraft's ItemUsedOnLocationTrigger: records each trigger (no advancements are judged). */
package net.minecraft.advancements.triggers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ItemUsedOnLocationTrigger {
    /** Stand-in only: every trigger, in order, for tests to read. */
    public final List<Use> uses = new ArrayList<>();

    public void trigger(ServerPlayer player, BlockPos pos, ItemStack stack) { uses.add(new Use(player, pos.immutable(), stack)); }

    public record Use(ServerPlayer player, BlockPos pos, ItemStack stack) {}
}
