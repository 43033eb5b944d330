/*
 * Reshapes the models of blocks attached to slabs. wrap reads the block's up and down face
 * offsets, the rise of an ascending rail and, for redstone wire, which horizontal neighbours hold
 * higher wire, then returns a model whose parts are rebuilt by transform. Rebuilt parts are cached
 * by the exact source parts plus those four parameters, so each combination is computed once until
 * the cache is cleared. transform moves flat quads by the face offsets, stretches every quad
 * vertically around y = 1/16 for rails, and crops marked wire edges at half height through edge
 * and cropWire. quads runs the same path for renderers that ask for one side at a time.
 */
package com.mibelix.extendedslabs.client;

import com.mibelix.extendedslabs.util.ESSlabAttachments;
import com.mibelix.extendedslabs.util.ESSlabConnections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ESSlabAttachmentModels {
	public interface OffsetState {
		float extendedslabs$getOffset();

		void extendedslabs$setOffset(float offset);

		Vec3 extendedslabs$getHorizontalOffset();

		void extendedslabs$setHorizontalOffset(Vec3 offset);
	}

	/**
	 * Cache key made of the copied source parts and the transform parameters; record equality
	 * compares the part lists element by element, so equal inputs hit the same entry.
	 */
	private record Key(List<BlockStateModelPart> parts, float scale, int wireMask, float down, float up) {
	}

	/**
	 * Shared across render threads; it grows without eviction until collectParts empties it past
	 * 4096 entries.
	 */
	private static final Map<Key, List<BlockStateModelPart>> CACHE = new ConcurrentHashMap<>();

	private ESSlabAttachmentModels() {
	}

	public static BlockStateModel wrap(
			BlockStateModel model, BlockAndTintGetter level, BlockPos pos, BlockState state
	) {
		// Vertical shifts that transform applies to flat quads at the bottom and top faces; zero
		// means no shift.
		float down = (float) ESSlabAttachments.faceOffset(state, level, pos, Direction.DOWN);
		float up = (float) ESSlabAttachments.faceOffset(state, level, pos, Direction.UP);
		float railScale = 1;
		int mask = 0;
		// Only ascending rails get a vertical scale, the rise for their shape; every other block
		// keeps 1.
		if (state.getBlock() instanceof BaseRailBlock && ESSlabConnections.ascending(
				ESSlabConnections.shape(level, pos)
		) != null) {
				railScale = (float) ESSlabConnections.rise(level, pos, ESSlabConnections.shape(level, pos));
		}
		if (state.is(Blocks.REDSTONE_WIRE)) {
			// Mark sides whose neighbouring wire sits higher, so their vertical quads get cropped
			for (Direction direction : Direction.Plane.HORIZONTAL) {
				BlockPos other = ESSlabConnections.halfWire(level, pos, direction);
				if (other != null && ESSlabConnections.height(level, other) > ESSlabConnections.height(level, pos)) {
					// One bit per direction ordinal, for example a higher wire to the east sets
					// bit 5, value 32, which transform tests against each side quad's edge.
					mask |= 1 << direction.ordinal();
				}
			}
		}
		// With no scale, mask or offset the original model comes back as is, so plain blocks
		// neither allocate a wrapper nor add cache entries.
		if (railScale == 1 && mask == 0 && down == 0 && up == 0) {
			return model;
		}

		float scale = railScale;
		int wireMask = mask;
		return new BlockStateModel() {
			@Override
			public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
				List<BlockStateModelPart> parts = new ArrayList<>();
				model.collectParts(random, parts);
				// The size check runs before each lookup, so once the map passes 4096 entries it
				// is emptied and the current key is simply recomputed.
				if (CACHE.size() > 4096) {
					CACHE.clear();
				}
				output.addAll(CACHE.computeIfAbsent(
						new Key(List.copyOf(parts), scale, wireMask, down, up), ESSlabAttachmentModels::transform
				));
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
	 * The per-side form for renderers that ask a model side by side (Fabric's): the model's quads
	 * become one part, wrap transforms it, and the side's quads of the result are returned. The part
	 * holds the quads themselves, so equal quads share wrap's cache entry.
	 */
	public static List<BakedQuad> quads(
			BlockState state, Direction side, BlockAndTintGetter level, BlockPos pos, Function<Direction, List<BakedQuad>> original
	) {
		// Seven slots: the six directions by ordinal, then the unculled quads at index 6, the
		// layout Part.getQuads expects.
		List<List<BakedQuad>> faces = new ArrayList<>();
		for (int face = 0; face <= Direction.values().length; face++) {
			faces.add(List.copyOf(original.apply(face == Direction.values().length ? null : Direction.values()[face])));
		}
		// No original part stands behind these quads; only getQuads of this part is ever read.
		BlockStateModelPart part = new Part(null, List.copyOf(faces));
		BlockStateModel model = new BlockStateModel() {
			@Override
			public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
				output.add(part);
			}

			@Override
			public Material.Baked particleMaterial() {
				return null;
			}

			@Override
			public int materialFlags() {
				return 0;
			}
		};
		List<BlockStateModelPart> parts = new ArrayList<>();
		// The inner model ignores the random, but seeding it from the position keeps the call
		// deterministic for every side asked.
		wrap(model, level, pos, state).collectParts(RandomSource.create(state.getSeed(pos)), parts);
		List<BakedQuad> result = new ArrayList<>();
		for (BlockStateModelPart wrapped : parts) {
			result.addAll(wrapped.getQuads(side));
		}
		return result;
	}

	/**
	 * Rebuilds each part quad by quad, keeping its face slot so culling by side is unchanged; only
	 * y coordinates and, for cropped wire, UVs change.
	 */
	private static List<BlockStateModelPart> transform(Key key) {
		List<BlockStateModelPart> result = new ArrayList<>();
		Direction[] directions = Direction.values();
		for (BlockStateModelPart part : key.parts()) {
			List<List<BakedQuad>> faces = new ArrayList<>();
			// One extra slot after the directions holds the unculled (null direction) quads
			for (int face = 0; face <= directions.length; face++) {
				List<BakedQuad> quads = new ArrayList<>();
				for (BakedQuad quad : part.getQuads(face == directions.length ? null : directions[face])) {
					float scale = key.scale();
					// Stretching pivots on y = 1/16 so geometry at that height stays put; with
					// scale 1 the pivot has no effect and 0 is used.
					float pivot = key.scale() != 1 ? 0.0625F : 0;
					float yOffset = 0;
					float minY = Math.min(Math.min(quad.position0().y(), quad.position1().y()),
							Math.min(quad.position2().y(), quad.position3().y()));
					float maxY = Math.max(Math.max(quad.position0().y(), quad.position1().y()),
							Math.max(quad.position2().y(), quad.position3().y()));
					// Only quads flat in y get a face offset: at or below 1/16 they take down, at
					// or above 15/16 they take up. For example a flat quad at y = 0.015625 with
					// down = -0.5 ends at -0.484375.
					if (maxY - minY < 0.0001F) {
						yOffset = maxY <= 0.0625F ? key.down() : minY >= 0.9375F ? key.up() : 0;
					}
					if (key.wireMask() != 0) {
						Direction edge = edge(quad);
						if (edge != null && (key.wireMask() & 1 << edge.ordinal()) != 0) {
							// A side quad on a marked edge is cut at half height; a quad lying
							// wholly above that height is dropped.
							quad = cropWire(quad, 0.5F);
							if (quad == null) {
								continue;
							}
						}
					}
					// move computes pivot + (y - pivot) * scale + offset; with scale 2, pivot 1/16
					// and no offset, y = 0.5 becomes 0.9375.
					quads.add(new BakedQuad(
							move(quad.position0(), scale, pivot, yOffset), move(quad.position1(), scale, pivot, yOffset),
							move(quad.position2(), scale, pivot, yOffset), move(quad.position3(), scale, pivot, yOffset),
							quad.packedUV0(), quad.packedUV1(), quad.packedUV2(), quad.packedUV3(), quad.direction(), quad.materialInfo()
					));
				}
				faces.add(List.copyOf(quads));
			}
			result.add(new Part(part, List.copyOf(faces)));
		}
		return List.copyOf(result);
	}

	/**
	 * Clamps vertices to maxY. The quad comes back untouched when nothing reaches above maxY, and
	 * null when nothing lies below it.
	 */
	private static BakedQuad cropWire(BakedQuad quad, float maxY) {
		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < 4; i++) {
			min = Math.min(min, quad.position(i).y());
			max = Math.max(max, quad.position(i).y());
		}
		if (max <= maxY) {
			return quad;
		}
		if (min >= maxY) {
			return null;
		}

		Vector3fc[] positions = new Vector3fc[4];
		long[] uv = new long[4];
		for (int i = 0; i < 4; i++) {
			Vector3fc from = quad.position(i);
			float y = Math.min(from.y(), maxY);
			positions[i] = new Vector3f(from.x(), y, from.z());
			uv[i] = quad.packedUV(i);
			if (y == from.y()) {
				continue;
			}

			// Find the vertex on the same vertical edge to interpolate the texture coordinates
			int partner = -1;
			for (int j = 0; j < 4; j++) {
				Vector3fc to = quad.position(j);
				if (Math.abs(to.x() - from.x()) < 0.0001F && Math.abs(to.z() - from.z()) < 0.0001F
						&& Math.abs(to.y() - from.y()) > 0.0001F) {
					partner = j;
					break;
				}
			}
			// Without a vertex sharing the same x and z, the UV cannot be interpolated and the
			// quad is returned whole.
			if (partner < 0) {
				return quad;
			}

			// This is the fraction of the way toward the partner that the clamp moved the vertex.
			// For a vertex at y = 1 whose partner is at y = 0, cropped to 0.5, amount is 0.5 and
			// the UV lands midway.
			float amount = (y - from.y()) / (quad.position(partner).y() - from.y());
			float u = UVPair.unpackU(quad.packedUV(i));
			float v = UVPair.unpackV(quad.packedUV(i));
			uv[i] = UVPair.pack(u + amount * (UVPair.unpackU(quad.packedUV(partner)) - u),
					v + amount * (UVPair.unpackV(quad.packedUV(partner)) - v));
		}
		return new BakedQuad(positions[0], positions[1], positions[2], positions[3], uv[0], uv[1], uv[2], uv[3], quad.direction(), quad.materialInfo());
	}

	/**
	 * Judges the quad by its diagonal corners 0 and 2. Under 1/16 of height difference means no
	 * side face. Constant x gives WEST or EAST by the half it lies in, constant z gives NORTH or
	 * SOUTH, and anything else gives null.
	 */
	private static Direction edge(BakedQuad quad) {
		Vector3fc a = quad.position0();
		Vector3fc b = quad.position2();
		if (Math.abs(a.y() - b.y()) < 0.0625F) {
			return null;
		}
		if (Math.abs(a.x() - b.x()) < 0.0001F) {
			return a.x() < 0.5F ? Direction.WEST : Direction.EAST;
		}
		if (Math.abs(a.z() - b.z()) < 0.0001F) {
			return a.z() < 0.5F ? Direction.NORTH : Direction.SOUTH;
		}
		return null;
	}

	private static Vector3f move(Vector3fc position, float scale, float pivot, float offset) {
		return new Vector3f(position.x(), pivot + (position.y() - pivot) * scale + offset, position.z());
	}

	/**
	 * Fixed quads per face slot, indexed like the lists transform builds; the other properties
	 * come from the part it was built from.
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
			return this.original.materialFlags();
		}
	}
}
