/*
 * Applies axe, shovel, hoe and honeycomb actions to the mod's blocks, including either half of a
 * mixed slab. use() works out which state to convert, and change() maps one state to its result by
 * waxing, unwaxing, scraping oxidation, stripping wood, flattening to path or tilling to dirt,
 * keeping the state's properties. The client only plays the sound. The server writes the new
 * states, triggers particles, dropped roots and the game event, and consumes or damages the item.
 * PASS is returned when nothing applies.
 */
package com.mibelix.extendedslabs.util;

import com.mibelix.extendedslabs.blocks.ESMixedSlabBlock;
import com.mibelix.extendedslabs.blocks.entity.ESMixedSlabBlockEntity;
import com.mibelix.extendedslabs.registry.ESCopperFamilies;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import java.util.List;
import java.util.Set;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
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
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public final class ESMaterialTools {
	public enum Tool { AXE, SHOVEL, HOE, HONEYCOMB }

	/**
	 * One planned conversion: the new state, its sound, a level event id (0 for none) and whether
	 * hanging roots drop.
	 */
	private record Change(BlockState state, SoundEvent sound, int event, boolean roots) {}

	/**
	 * Base blocks a shovel may turn into path.
	 */
	private static final Set<Block> FLATTENABLE = Set.of(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.MYCELIUM,
			Blocks.PODZOL, Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT);

	private ESMaterialTools() {}

	public static InteractionResult use(UseOnContext context, Tool tool) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		BlockState state = level.getBlockState(pos);
		Change first, second = null;
		ESMixedSlabBlockEntity mixed = level.getBlockEntity(pos) instanceof ESMixedSlabBlockEntity entity ? entity : null;
		if (mixed != null) {
			// Pick the half that was clicked, nudged slightly into the block along the clicked face.
			Direction.Axis axis = state.getValue(ESMixedSlabBlock.AXIS);
			// The click position inside the block along the slab's axis, from 0 to 1.
			double coordinate = axis.choose(
					context.getClickLocation().x - pos.getX(),
					context.getClickLocation().y - pos.getY(),
					context.getClickLocation().z - pos.getZ());
			// A click on the mid-plane reads 0.5, and shifting it 1e-6 against the face normal
			// moves it into the clicked half. Clicking the top face of the lower half (face UP)
			// gives 0.499999, so the bottom is chosen.
			coordinate -= axis.choose(
					context.getClickedFace().getStepX(),
					context.getClickedFace().getStepY(),
					context.getClickedFace().getStepZ()) * 1e-6;
			int mode = coordinate >= 0.5 ? 1 : 0;
			// Only one of these is computed: first for the bottom half, second for the top.
			first = mode != 1 ? change(mixed.bottom(), context, tool) : null;
			second = mode != 0 ? change(mixed.top(), context, tool) : null;
		} else {
			first = change(state, context, tool);
		}
		// The non-null change supplies the sound and effects; if both are null the tool does
		// nothing here.
		Change effect = first != null ? first : second;
		if (effect == null) return InteractionResult.PASS;

		level.playSound(context.getPlayer(), pos, effect.sound(), SoundSource.BLOCKS, 1f, 1f);
		if (!level.isClientSide()) {
			if (context.getPlayer() instanceof ServerPlayer player) {
				CriteriaTriggers.ITEM_USED_ON_BLOCK.trigger(player, pos, context.getItemInHand());
			}
			// The half that was not clicked keeps its current state in the new pair.
			if (mixed != null) mixed.setSlabs(new ESMixedSlabs.SlabPair(
					first != null ? first.state() : mixed.bottom(),
					second != null ? second.state() : mixed.top()));
			else level.setBlock(pos, Block.pushEntitiesUp(state, effect.state(), level, pos), Block.UPDATE_ALL_IMMEDIATE);
			if (effect.event() != 0) level.levelEvent(context.getPlayer(), effect.event(), pos, 0);
			if (effect.roots()) Block.popResourceFromFace(level, pos, context.getClickedFace(), new ItemStack(Items.HANGING_ROOTS));
			// The state is read after the write, so the event carries the new block.
			level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(context.getPlayer(), level.getBlockState(pos)));
			// Honeycomb is used up except by creative players. Other tools lose durability only
			// when there is a player.
			if (tool == Tool.HONEYCOMB) {
				if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) context.getItemInHand().shrink(1);
			} else if (context.getPlayer() != null) {
				context.getItemInHand().hurtAndBreak(1, context.getPlayer(), context.getHand());
			}
		}
		return InteractionResult.SUCCESS;
	}

	private static Change change(BlockState state, UseOnContext context, Tool tool) {
		// Only states with rules are handled. The base block from originalState drives the name
		// and identity checks, while the wax and oxidation lookups use the actual block.
		if (!ESBlockRules.hasRules(state)) return null;
		Block source = ESBlockRules.originalState(state).getBlock();
		Block target = null;
		SoundEvent sound = null;
		int event = 0;
		boolean roots = false;
		if (tool == Tool.HONEYCOMB) {
			// With reverse false, paired maps a block to its waxed form; with true it maps back.
			// The axe therefore unwaxes first and scrapes oxidation only if the block is not
			// waxed.
			target = paired(ESCopperFamilies.waxPairs(), state.getBlock(), false);
			sound = SoundEvents.HONEYCOMB_WAX_ON;
			event = LevelEvent.PARTICLES_AND_SOUND_WAX_ON;
		} else if (tool == Tool.AXE) {
			target = paired(ESCopperFamilies.waxPairs(), state.getBlock(), true);
			if (target != null) {
				sound = SoundEvents.AXE_WAX_OFF;
				event = LevelEvent.PARTICLES_WAX_OFF;
			} else {
				target = paired(ESCopperFamilies.oxidationPairs(), state.getBlock(), true);
				if (target != null) {
					sound = SoundEvents.AXE_SCRAPE;
					event = LevelEvent.PARTICLES_SCRAPE;
				} else {
					// Stripping looks up the vanilla id with "stripped_" in front, so oak_wood
					// gives stripped_oak_wood. Names already stripped, names not ending in _wood
					// or _hyphae, and ids with no block get no change.
					String name = BuiltInRegistries.BLOCK.getKey(source).getPath();
					if (!name.startsWith("stripped_") && (name.endsWith("_wood") || name.endsWith("_hyphae"))) {
						Block stripped = BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("minecraft", "stripped_" + name)).orElse(null);
						if (stripped != null) {
							target = ESBlockRules.variant(state, stripped);
							sound = SoundEvents.AXE_STRIP;
						}
					}
				}
			}
		} else if (tool == Tool.SHOVEL && FLATTENABLE.contains(source) && context.getClickedFace() != Direction.DOWN &&
				context.getLevel().getBlockState(context.getClickedPos().above()).isAir()) {
			// Flattening needs a clicked face other than the bottom and air above.
			target = ESBlockRules.variant(state, Blocks.DIRT_PATH);
			sound = SoundEvents.SHOVEL_FLATTEN;
		} else if (tool == Tool.HOE && (source == Blocks.ROOTED_DIRT || source == Blocks.COARSE_DIRT &&
				context.getClickedFace() != Direction.DOWN && context.getLevel().getBlockState(context.getClickedPos().above()).isAir())) {
			// && binds tighter than ||, so rooted dirt tills from any face whatever is above,
			// while coarse dirt needs a non-bottom face and air above. Only rooted dirt drops
			// hanging roots.
			target = ESBlockRules.variant(state, Blocks.DIRT);
			sound = SoundEvents.HOE_TILL;
			roots = source == Blocks.ROOTED_DIRT;
		}
		// withPropertiesOf copies the properties both blocks share from the clicked state onto the
		// target.
		return target == null ? null : new Change(target.withPropertiesOf(state), sound, event, roots);
	}

	/**
	 * Returns the partner of the first matching pair, or null when none matches.
	 */
	private static Block paired(List<ESCopperFamilies.BlockPair> pairs, Block block, boolean reverse) {
		for (ESCopperFamilies.BlockPair pair : pairs) {
			if ((reverse ? pair.to() : pair.from()) == block) return reverse ? pair.from() : pair.to();
		}
		return null;
	}
}
