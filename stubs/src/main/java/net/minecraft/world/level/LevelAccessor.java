/** Stand-in for Minecraft's LevelAccessor: only what extendedslabs calls. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
    boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);

    default boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    RandomSource getRandom();

    boolean isClientSide();

    void levelEvent(Player player, int type, BlockPos pos, int data);

    default void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }

    void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context);
}
