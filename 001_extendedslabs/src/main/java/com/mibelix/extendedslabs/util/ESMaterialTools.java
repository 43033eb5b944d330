package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESCopperFamilies;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.List;
import java.util.Set;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Applies axe, shovel, hoe and honeycomb conversions to plain blocks and to a single half of a
 * mixed slab.
 */
public final class ESMaterialTools {
	public enum Tool { AXE, SHOVEL, HOE, HONEYCOMB }

	private record Change(BlockState state, SoundEvent sound, int event, boolean roots) {}

	private static final Set<Block> FLATTENABLE = Set.of(Blocks.f_50493_, Blocks.f_50440_, Blocks.f_50195_,
			Blocks.f_50599_, Blocks.f_50546_, Blocks.f_152549_);

	private ESMaterialTools() {}

	public static InteractionResult use(UseOnContext context, Tool tool) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		BlockState state = level.m_8055_(pos);
		Change first, second = null;
		ESMixedSlabBlockEntity mixed = level.m_7702_(pos) instanceof ESMixedSlabBlockEntity entity ? entity : null;
		if (mixed != null) {
			// Pick the half that was clicked, nudged slightly into the block along the clicked face.
			Direction.Axis axis = state.m_61143_(ESMixedSlabBlock.AXIS);
			// Hit position inside the block along the slab axis, from 0 to 1.
			double coordinate = axis.m_6150_(
					context.m_43720_().f_82479_ - pos.m_123341_(),
					context.m_43720_().f_82480_ - pos.m_123342_(),
					context.m_43720_().f_82481_ - pos.m_123343_());
			// Nudges the point against the face normal. A click on the upper face at 0.5 (normal
			// +1) gives 0.4999990, which is the bottom half. A click from below on the lower face
			// at 0.5 (normal -1) gives 0.5000010, which is the top half.
			coordinate -= axis.m_7863_(
					context.m_43719_().m_122429_(),
					context.m_43719_().m_122430_(),
					context.m_43719_().m_122431_()) * 1e-6;
			// mode is only ever 0 or 1, so exactly one of first and second is computed and the
			// other stays null.
			int mode = coordinate >= 0.5 ? 1 : 0;
			first = mode != 1 ? change(mixed.bottom(), context, tool) : null;
			second = mode != 0 ? change(mixed.top(), context, tool) : null;
		} else {
			first = change(state, context, tool);
		}
		Change effect = first != null ? first : second;
		if (effect == null) return InteractionResult.PASS;

		// The sound plays on both sides. Everything else inside the branch below runs only when
		// the flag is false.
		level.m_5594_(context.m_43723_(), pos, effect.sound(), SoundSource.BLOCKS, 1f, 1f);
		if (!level.f_46443_) {
			if (context.m_43723_() instanceof ServerPlayer player) {
				CriteriaTriggers.f_10562_.m_285767_(player, pos, context.m_43722_());
			}
			// The half that was not clicked is written back unchanged.
			if (mixed != null) mixed.setSlabs(new ESMixedSlabs.SlabPair(
					first != null ? first.state() : mixed.bottom(),
					second != null ? second.state() : mixed.top()));
			else level.m_7731_(pos, Block.m_49897_(state, effect.state(), level, pos), 11);
			if (effect.event() != 0) level.m_5898_(context.m_43723_(), effect.event(), pos, 0);
			if (effect.roots()) Block.m_152435_(level, pos, context.m_43719_(), new ItemStack(Items.f_151017_));
			level.m_220407_(GameEvent.f_157792_, pos, GameEvent.Context.m_223719_(context.m_43723_(), level.m_8055_(pos)));
			// With no player, the honeycomb branch still runs its stack call, while the tool
			// branch skips damage entirely.
			if (tool == Tool.HONEYCOMB) {
				if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
			} else if (context.m_43723_() != null) {
				context.m_43722_().m_41622_(1, context.m_43723_(), player -> player.m_21190_(context.m_43724_()));
			}
		}
		return InteractionResult.m_19078_(level.f_46443_);
	}

	/**
	 * Returns null when the state has no rules or the tool has no conversion. The result keeps the
	 * properties of the input state.
	 */
	private static Change change(BlockState state, UseOnContext context, Tool tool) {
		if (!ESBlockRules.hasRules(state)) return null;
		// The name and ground-block checks use the original block. The wax and oxidation lookups
		// use the block as it is.
		Block source = ESBlockRules.originalState(state).m_60734_();
		Block target = null;
		SoundEvent sound = null;
		int event = 0;
		boolean roots = false;
		if (tool == Tool.HONEYCOMB) {
			target = paired(ESCopperFamilies.waxPairs(), state.m_60734_(), false);
			sound = SoundEvents.f_144178_;
			event = 3003;
		} else if (tool == Tool.AXE) {
			// The order matters: a block found in the wax pairs is unwaxed and never reaches the
			// oxidation or stripping lookups.
			target = paired(ESCopperFamilies.waxPairs(), state.m_60734_(), true);
			if (target != null) {
				sound = SoundEvents.f_144060_;
				event = 3004;
			} else {
				target = paired(ESCopperFamilies.oxidationPairs(), state.m_60734_(), true);
				if (target != null) {
					sound = SoundEvents.f_144059_;
					event = 3005;
				} else {
					// Stripping always looks in the minecraft namespace, for example "oak_wood"
					// becomes "minecraft:stripped_oak_wood". A missing entry leaves the block
					// unchanged.
					String name = BuiltInRegistries.f_256975_.m_7981_(source).m_135815_();
					if (!name.startsWith("stripped_") && (name.endsWith("_wood") || name.endsWith("_hyphae"))) {
						Block stripped = BuiltInRegistries.f_256975_.m_6612_(new ResourceLocation("minecraft", "stripped_" + name)).orElse(null);
						if (stripped != null) {
							target = ESBlockRules.variant(state, stripped);
							sound = SoundEvents.f_11688_;
						}
					}
				}
			}
		} else if (tool == Tool.SHOVEL && FLATTENABLE.contains(source) && context.m_43719_() != Direction.DOWN &&
				context.m_43725_().m_8055_(context.m_8083_().m_7494_()).m_60795_()) {
			// Converts only when the clicked face is not DOWN and the block above passes the
			// check.
			target = ESBlockRules.variant(state, Blocks.f_152481_);
			sound = SoundEvents.f_12406_;
		} else if (tool == Tool.HOE && (source == Blocks.f_152549_ || source == Blocks.f_50546_ &&
				context.m_43719_() != Direction.DOWN && context.m_43725_().m_8055_(context.m_8083_().m_7494_()).m_60795_())) {
			// && binds tighter than ||, so the first block converts regardless of face or block
			// above. Only the second needs both checks.
			target = ESBlockRules.variant(state, Blocks.f_50493_);
			sound = SoundEvents.f_11955_;
			// Only the first block drops the extra item.
			roots = source == Blocks.f_152549_;
		}
		return target == null ? null : new Change(target.m_152465_(state), sound, event, roots);
	}

	/**
	 * Forward lookup matches from and returns to. Reverse lookup matches to and returns from. The
	 * first matching pair wins, and no match gives null.
	 */
	private static Block paired(List<ESCopperFamilies.BlockPair> pairs, Block block, boolean reverse) {
		for (ESCopperFamilies.BlockPair pair : pairs) {
			if ((reverse ? pair.to() : pair.from()) == block) return reverse ? pair.from() : pair.to();
		}
		return null;
	}
}
