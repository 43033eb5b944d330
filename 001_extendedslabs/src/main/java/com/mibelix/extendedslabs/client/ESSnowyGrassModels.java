/*
 * Gives grass, mycelium and podzol slabs, vertical slabs and top-half stairs a snowy look when
 * snow or a snow block sits above them. wrap collects the block's own parts and the snowy source
 * model's parts, then bake swaps each quad's material for the snowy one facing the same way and
 * drops tinted side overlays. The file also splits snow models into lower and upper halves for
 * snow sunk half a block, through snowHalf and splitSnow, and offers render as a whole-model
 * alternative. Both kinds of result live in one Cache tied to the current model set instance,
 * which is replaced whenever that instance changes.
 */
package com.mibelix.extendedslabs.client;

import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.util.ESBlockRules;
import com.mibelix.extendedslabs.util.ESFlowerSlabs;
import com.mibelix.extendedslabs.util.ESMixedSlabView;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public final class ESSnowyGrassModels {
	/**
	 * Read once per call into a local, so a returned model keeps using one Cache even if another
	 * call later swaps the field.
	 */
	private static volatile Cache cache = new Cache(null, new ConcurrentHashMap<>(), new ConcurrentHashMap<>());

	/**
	 * Both lists are copies of collected parts, so equal part sequences share one baked result.
	 */
	private record Key(List<BlockStateModelPart> original, List<BlockStateModelPart> snowy) {
	}

	/**
	 * owner is the model set the entries were built from; parts holds bake results and snow holds
	 * splitSnow results, both kept until owner changes.
	 */
	private record Cache(Object owner, ConcurrentMap<Key, List<BlockStateModelPart>> parts, ConcurrentMap<List<BlockStateModelPart>, SnowParts> snow) {
	}

	private ESSnowyGrassModels() {
	}

	public static BlockStateModel wrap(
			BlockStateModel model, BlockAndTintGetter level, BlockPos pos, BlockState state
	) {
		// Qualifying shapes are any slab, any vertical slab, and stairs only when their half is
		// TOP.
		boolean supported = state.getBlock() instanceof SlabBlock
				|| state.getBlock() instanceof ESPVerticalSlabBlock
				|| state.getBlock() instanceof StairBlock && state.getValue(StairBlock.HALF) == Half.TOP;
		if (!supported) {
			return model;
		}
		// Judged by the block the shape is made of, so only grass, mycelium and podzol variants go
		// on.
		BlockState source = ESBlockRules.originalState(state);
		if (!source.is(Blocks.GRASS_BLOCK) && !source.is(Blocks.MYCELIUM) && !source.is(Blocks.PODZOL)) {
			return model;
		}
		// Bottom slabs seen through an ESMixedSlabView keep their plain model.
		if (level instanceof ESMixedSlabView && state.getBlock() instanceof SlabBlock && state.getValue(SlabBlock.TYPE) == SlabType.BOTTOM) {
			return model;
		}
		BlockState above = level.getBlockState(pos.above());
		if (!above.is(Blocks.SNOW) && !above.is(Blocks.SNOW_BLOCK)) {
			return model;
		}

		var models = Minecraft.getInstance().getModelManager().getBlockStateModelSet();
		// The source block's own model with SNOWY set supplies the replacement materials.
		var snowy = models.get(source.setValue(BlockStateProperties.SNOWY, true));
		// Drop cached parts once the model set has been reloaded
		Cache current = cache;
		if (current.owner != models) {
			current = new Cache(models, new ConcurrentHashMap<>(), new ConcurrentHashMap<>());
			cache = current;
		}
		Cache selected = current;

		return new BlockStateModel() {
			@Override
			public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
				List<BlockStateModelPart> original = new ArrayList<>();
				List<BlockStateModelPart> snow = new ArrayList<>();
				model.collectParts(random, original);
				// The snowy variant uses the position seed rather than the caller's random, the
				// same value seed returns, so every side picks the same snowy parts.
				snowy.collectParts(RandomSource.create(state.getSeed(pos)), snow);
				output.addAll(selected.parts.computeIfAbsent(new Key(List.copyOf(original), List.copyOf(snow)), ESSnowyGrassModels::bake));
			}

			@Override
			public Material.Baked particleMaterial() {
				return model.particleMaterial();
			}

			@Override
			public int materialFlags() {
				// Flags combine both models because baked quads may carry materials from either.
				return model.materialFlags() | snowy.materialFlags();
			}
		};
	}

	private record SnowParts(List<BlockStateModelPart> lower, List<BlockStateModelPart> upper) {
	}

	/**
	 * Returns a model yielding only the lower or only the upper half of the snow model's split;
	 * the split is computed once per distinct part list in the current cache.
	 */
	public static BlockStateModel snowHalf(BlockStateModel model, boolean upper) {
		var models = Minecraft.getInstance().getModelManager().getBlockStateModelSet();
		Cache current = cache;
		if (current.owner != models) {
			current = new Cache(models, new ConcurrentHashMap<>(), new ConcurrentHashMap<>());
			cache = current;
		}
		Cache selected = current;
		return new BlockStateModel() {
			@Override
			public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
				List<BlockStateModelPart> parts = new ArrayList<>();
				model.collectParts(random, parts);
				SnowParts halves = selected.snow.computeIfAbsent(List.copyOf(parts), ESSnowyGrassModels::splitSnow);
				output.addAll(upper ? halves.upper : halves.lower);
			}

			@Override
			public Material.Baked particleMaterial() {
				return model.particleMaterial();
			}

			@Override
			public int materialFlags() {
				return model.materialFlags();
			}
		};
	}

	/**
	 * The seed of the variant drawn at the position, the same one wrap uses for the snowy model,
	 * so renderers asking side by side pick the same quads for every side.
	 */
	public static long seed(BlockState state, BlockPos pos) {
		return state.getSeed(pos);
	}

	/**
	 * True for snow sunk half a block by a slab below, the case that
	 * GlassModelBlockRendererMixin draws in two halves.
	 */
	public static boolean split(BlockState state, BlockAndTintGetter level, BlockPos pos) {
		// The offset is narrowed to float before an exact comparison with -0.5, which floats
		// represent exactly, so only a precise half-block sink counts.
		return state.is(Blocks.SNOW) && (float) ESFlowerSlabs.offset(state, level, pos) == -0.5F;
	}

	/**
	 * The form for renderers that cannot swap the model per half (Fabric's): the whole snow model
	 * is drawn once at its own position, moved down by its sunk offset. The pose is restored in
	 * finally.
	 */
	public static void render(BlockAndTintGetter level, BlockPos pos, PoseStack poses, Consumer<BlockPos> target) {
		poses.pushPose();
		try {
			// Translating by the state's own offset moves the whole model, for example half a
			// block down for sunk snow.
			poses.translate(0.0, ESFlowerSlabs.offset(level.getBlockState(pos), level, pos), 0.0);
			target.accept(pos);
		} finally {
			poses.popPose();
		}
	}

	/**
	 * Both halves come from one copy raised by 0.5. The lower half is clipped with boxes spanning
	 * y 1 to 3 and -1 to 0.5, the upper with one spanning y -1 to 1, and the upper result is then
	 * shifted down a whole block. Every box reaches x and z from -1 to 2, so only the y limits
	 * matter.
	 */
	private static SnowParts splitSnow(List<BlockStateModelPart> parts) {
		List<BlockStateModelPart> raised = moveParts(parts, 0.5F);
		List<BlockStateModelPart> lower = ESGlassGeometry.clip(raised, List.of(
				new AABB(-1, 1, -1, 2, 3, 2),
				new AABB(-1, -1, -1, 2, 0.5, 2)
		));
		List<BlockStateModelPart> upper = ESGlassGeometry.clip(raised, List.of(new AABB(-1, -1, -1, 2, 1, 2)));
		return new SnowParts(lower, moveParts(upper, -1));
	}

	/**
	 * Copies each part with every quad shifted in y by offset, keeping UVs, direction, material
	 * and the seven face slots.
	 */
	private static List<BlockStateModelPart> moveParts(List<BlockStateModelPart> parts, float offset) {
		List<BlockStateModelPart> result = new ArrayList<>();
		Direction[] directions = Direction.values();
		for (BlockStateModelPart part : parts) {
			List<List<BakedQuad>> faces = new ArrayList<>();
			for (int face = 0; face <= directions.length; face++) {
				List<BakedQuad> quads = new ArrayList<>();
				for (BakedQuad quad : part.getQuads(face == directions.length ? null : directions[face])) {
					quads.add(new BakedQuad(
							new Vector3f(quad.position0()).add(0, offset, 0), new Vector3f(quad.position1()).add(0, offset, 0),
							new Vector3f(quad.position2()).add(0, offset, 0), new Vector3f(quad.position3()).add(0, offset, 0),
							quad.packedUV0(), quad.packedUV1(), quad.packedUV2(), quad.packedUV3(), quad.direction(), quad.materialInfo()
					));
				}
				faces.add(List.copyOf(quads));
			}
			result.add(new Part(part, List.copyOf(faces)));
		}
		return List.copyOf(result);
	}

	private static List<BlockStateModelPart> bake(Key key) {
		// The first snowy quad found for each direction decides that direction's material;
		// directions with no snowy quad keep their original quads.
		Map<Direction, BakedQuad.MaterialInfo> materials = new EnumMap<>(Direction.class);
		for (BakedQuad quad : ESGlassGeometry.quads(key.snowy)) {
			materials.putIfAbsent(quad.direction(), quad.materialInfo());
		}

		List<BlockStateModelPart> result = new ArrayList<>();
		for (BlockStateModelPart part : key.original) {
			List<List<BakedQuad>> faces = new ArrayList<>();
			for (int face = 0; face <= Direction.values().length; face++) {
				List<BakedQuad> quads = new ArrayList<>();
				for (BakedQuad quad : part.getQuads(face == Direction.values().length ? null : Direction.values()[face])) {
					// Skip the tinted side overlays; the snowy texture replaces them
					if (quad.direction().getAxis().isHorizontal() && quad.materialInfo().isTinted()) {
						continue;
					}
					BakedQuad.MaterialInfo material = materials.get(quad.direction());
					quads.add(material == null ? quad : new BakedQuad(
							quad.position0(), quad.position1(), quad.position2(), quad.position3(),
							uv(quad, 0, material.sprite()), uv(quad, 1, material.sprite()), uv(quad, 2, material.sprite()), uv(quad, 3, material.sprite()),
							quad.direction(), material
					));
				}
				faces.add(List.copyOf(quads));
			}
			result.add(new Part(part, List.copyOf(faces)));
		}
		return List.copyOf(result);
	}

	/**
	 * Re-expresses a vertex UV as a fraction of its own sprite, then maps that fraction into the
	 * target sprite. For example u = 0.375 on a sprite spanning 0.25 to 0.5 is the fraction 0.5,
	 * which is passed to target.getU.
	 */
	private static long uv(BakedQuad quad, int vertex, TextureAtlasSprite target) {
		TextureAtlasSprite source = quad.materialInfo().sprite();
		float u = (UVPair.unpackU(quad.packedUV(vertex)) - source.getU0()) / (source.getU1() - source.getU0());
		float v = (UVPair.unpackV(quad.packedUV(vertex)) - source.getV0()) / (source.getV1() - source.getV0());
		return UVPair.pack(target.getU(u), target.getV(v));
	}

	/**
	 * Quads per face slot, laid out as moveParts and bake build them, with six direction slots
	 * then the unculled slot.
	 */
	private record Part(BlockStateModelPart original, List<List<BakedQuad>> faces) implements BlockStateModelPart {
		@Override
		public List<BakedQuad> getQuads(Direction direction) {
			return this.faces.get(direction == null ? Direction.values().length : direction.ordinal());
		}

		@Override
		public boolean useAmbientOcclusion() {
			return this.original.useAmbientOcclusion();
		}

		@Override
		public Material.Baked particleMaterial() {
			return this.original.particleMaterial();
		}

		@Override
		public int materialFlags() {
			// Flags are gathered from the quads themselves because bake may have swapped their
			// materials, so the source part's flags could differ.
			int flags = 0;
			for (List<BakedQuad> quads : this.faces) {
				for (BakedQuad quad : quads) {
					flags |= quad.materialInfo().flags();
				}
			}
			return flags;
		}
	}
}
