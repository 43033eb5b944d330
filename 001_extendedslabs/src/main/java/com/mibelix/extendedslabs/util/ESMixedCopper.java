/*
 * Runs copper weathering and waxing separately for the two halves of a mixed slab, whose states
 * are held in ESMixedSlabBlockEntity. randomTick ages each half through weather: any younger
 * copper nearby blocks the step, and the odds rise with the share of older copper. The slab's
 * other half and both halves of nearby mixed slabs count as neighbours. wax finds the clicked half
 * from AXIS and writes its waxed state back into the pair.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Oxidation and wax support for material-mixed copper slabs, operating per visible cell.
 */
public final class ESMixedCopper {
    private ESMixedCopper() {}

    /**
     * Weathers each copper half of a mixed slab independently.
     */
    public static void randomTick(ServerLevel level, BlockPos pos) {
        // Both results are computed from the pre-tick pair, so a half that ages this tick is still
        // seen at its old age by the other. The pair is written only when a state changed by
        // identity.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!(blockEntity instanceof ESMixedSlabBlockEntity mixed)) {
            return;
        }
        BlockState bottom = mixed.bottom();
        BlockState top = mixed.top();
        BlockState nextBottom = weather(bottom, top, level, pos, level.getRandom());
        BlockState nextTop = weather(top, bottom, level, pos, level.getRandom());
        if (bottom != nextBottom || top != nextTop) {
            mixed.setSlabs(new ESMixedSlabs.SlabPair(nextBottom, nextTop));
        }
    }

    /**
     * State stays unchanged for non-copper, fully aged copper, or a failed first fixed-chance
     * roll.
     */
    private static BlockState weather(BlockState state, BlockState other, ServerLevel level,
            BlockPos pos, RandomSource random) {
        if (!(state.getBlock() instanceof WeatheringCopper copper)
                || copper.getNext(state).isEmpty()) {
            return state;
        }
        if (random.nextFloat() >= 0.05688889F) {
            return state;
        }
        // The other half counts as one neighbour, and if it is younger this half does not age.
        int ownAge = copper.getAge().ordinal();
        int same = 0;
        int older = 0;
        if (other.getBlock() instanceof WeatheringCopper neighbour) {
            int age = neighbour.getAge().ordinal();
            if (age < ownAge) {
                return state;
            }
            if (age == ownAge) {
                same++;
            } else {
                older++;
            }
        }
        // Scans loaded positions within Manhattan distance 4, excluding pos; the first younger
        // copper found ends the attempt.
        for (BlockPos neighbourPos : BlockPos.withinManhattan(pos, 4, 4, 4)) {
            if (neighbourPos.equals(pos) || neighbourPos.distManhattan(pos) > 4
                    || !level.hasChunkAt(neighbourPos)) {
                continue;
            }
            BlockState neighbourState = level.getBlockState(neighbourPos);
            BlockState otherNeighbour = null;
            if (neighbourState.getBlock() instanceof ESMixedSlabBlock
                    && level.getBlockEntity(neighbourPos)
                            instanceof ESMixedSlabBlockEntity mixed) {
                neighbourState = mixed.bottom();
                otherNeighbour = mixed.top();
            }
            // Both halves of a mixed slab neighbour count as separate copper blocks.
            for (int i = 0; i < (otherNeighbour == null ? 1 : 2); i++) {
                BlockState candidate = i == 0 ? neighbourState : otherNeighbour;
                if (candidate.getBlock() instanceof WeatheringCopper neighbour) {
                    int age = neighbour.getAge().ordinal();
                    if (age < ownAge) {
                        return state;
                    }
                    if (age == ownAge) {
                        same++;
                    } else {
                        older++;
                    }
                }
            }
        }
        // Example: other half the same age and one older neighbour give same 1 and older 1, so
        // chance is 2/3 and the roll must fall below 4/9 times getChanceModifier. No copper around
        // gives a chance of 1.
        float chance = (float) (older + 1) / (older + same + 1);
        return random.nextFloat() < chance * chance * copper.getChanceModifier()
                ? copper.getNext(state).orElse(state) : state;
    }

    /** Waxes the copper half on the clicked side of a mixed slab. */
    public static InteractionResult wax(UseOnContext context) {
        if (!(context.getLevel().getBlockEntity(context.getClickedPos())
                instanceof ESMixedSlabBlockEntity mixed)) {
            return InteractionResult.PASS;
        }
        BlockPos pos = context.getClickedPos();
        Direction.Axis axis = context.getLevel().getBlockState(pos).getValue(ESMixedSlabBlock.AXIS);
        // Takes the click position along AXIS, 0 to 1 inside the block. It is nudged 1e-6 against
        // the face normal, so a top-face click on a Y-axis slab reads 0.999999.
        double coordinate = axis.choose(
                context.getClickLocation().x - pos.getX(),
                context.getClickLocation().y - pos.getY(),
                context.getClickLocation().z - pos.getZ());
        coordinate -= axis.choose(
                context.getClickedFace().getStepX(),
                context.getClickedFace().getStepY(),
                context.getClickedFace().getStepZ()) * 1.0E-6D;
        // A click exactly on the 0.5 seam selects the top half.
        boolean top = coordinate >= 0.5D;
        BlockState selected = top ? mixed.top() : mixed.bottom();
        BlockState waxed = HoneycombItem.getWaxed(selected).orElse(selected);
        if (waxed == selected) {
            return InteractionResult.PASS;
        }
        // Only the server edits the pair, uses one honeycomb and sends the event, particles and
        // sound; the client still returns SUCCESS so both sides agree.
        if (!context.getLevel().isClientSide()) {
            if (context.getPlayer() instanceof ServerPlayer player) {
                CriteriaTriggers.ITEM_USED_ON_BLOCK.trigger(player, pos, context.getItemInHand());
            }
            mixed.setSlabs(new ESMixedSlabs.SlabPair(
                    top ? mixed.bottom() : waxed, top ? waxed : mixed.top()));
            context.getItemInHand().consume(1, context.getPlayer());
            context.getLevel().gameEvent(GameEvent.BLOCK_CHANGE, pos,
                    GameEvent.Context.of(context.getPlayer(), context.getLevel().getBlockState(pos)));
            context.getLevel().levelEvent(LevelEvent.PARTICLES_AND_SOUND_WAX_ON, pos, 0);
            context.getLevel().playSound(null, pos, SoundEvents.HONEYCOMB_WAX_ON,
                    SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }
}
