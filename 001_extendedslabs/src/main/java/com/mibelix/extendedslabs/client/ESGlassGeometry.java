/*
 * Reduces each baked quad to a Face, an axis-aligned rectangle on one plane, and works on those
 * rectangles. boxes turns a model's faces into a solid volume by slicing space at every vertex
 * coordinate and keeping grid cells enclosed by outward-facing faces. clip walks parts and quads
 * in order, cuts away each face's area covered by a blocker box or by a coplanar same-facing
 * rectangle already emitted, and re-cuts partly hidden quads with crop; the kept quads are wrapped
 * in Part. Because earlier faces win over later ones, the order of the parts passed in decides
 * which overlapping face survives.
 */
package com.mibelix.extendedslabs.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/** Builds solid boxes from axis-aligned baked quads and clips quads hidden by blockers or earlier faces, recomputing UVs of cropped quads. */
public final class ESGlassGeometry {
    /**
     * Tolerance for treating float vertex coordinates as equal, so faces that should meet are not
     * split by float error.
     */
    private static final double EPSILON = 1.0E-5;

    private ESGlassGeometry() {}

    /**
     * A rectangle in a face's own u,v coordinates, with u0 <= u1 and v0 <= v1.
     */
    private record Rect(double u0, double v0, double u1, double v1) {}
    /**
     * axis is the index (0 = x, 1 = y, 2 = z) the face is perpendicular to, u and v the other two
     * in cyclic order, and plane its coordinate along axis.
     */
    private record Face(Direction direction, int axis, int u, int v, double plane, Rect rect) {}

    private static double coordinate(Vector3fc point, int axis) {
        return axis == 0 ? point.x() : axis == 1 ? point.y() : point.z();
    }

    /**
     * Snaps to five decimals so coordinates differing only by float error become one key in the
     * TreeSets and compare equal across faces; e.g. 0.4999999 becomes 0.5.
     */
    private static double rounded(double value) {
        return Math.rint(value * 100000.0) / 100000.0;
    }

    /**
     * Returns null for any quad that is not a non-degenerate rectangle lying in one axis plane
     * with a vertex on each of its four corners.
     */
    private static Face face(BakedQuad quad) {
        int axis = quad.direction().getAxis().ordinal();
        // Cyclic choice of in-plane axes: for a Y face (1) u is z (2) and v is x (0).
        int u = (axis + 1) % 3;
        int v = (axis + 2) % 3;
        double plane = coordinate(quad.position(0), axis);
        double u0 = Double.POSITIVE_INFINITY;
        double v0 = Double.POSITIVE_INFINITY;
        double u1 = Double.NEGATIVE_INFINITY;
        double v1 = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < 4; i++) {
            Vector3fc p = quad.position(i);
            if (Math.abs(coordinate(p, axis) - plane) > EPSILON) return null;
            u0 = Math.min(u0, coordinate(p, u));
            v0 = Math.min(v0, coordinate(p, v));
            u1 = Math.max(u1, coordinate(p, u));
            v1 = Math.max(v1, coordinate(p, v));
        }
        if (u1 - u0 < EPSILON || v1 - v0 < EPSILON) return null;
        int corners = 0;
        for (int i = 0; i < 4; i++) {
            double a = coordinate(quad.position(i), u);
            double b = coordinate(quad.position(i), v);
            if (Math.min(Math.abs(a - u0), Math.abs(a - u1)) > EPSILON
                    || Math.min(Math.abs(b - v0), Math.abs(b - v1)) > EPSILON) {
                return null;
            }
            // Sets one bit per corner: bit 0 at (u0,v0), 1 at (u1,v0), 2 at (u0,v1), 3 at (u1,v1);
            // a quad that repeats a corner leaves a bit unset and fails the check below.
            corners |= 1 << ((Math.abs(a - u0) < EPSILON ? 0 : 1) + (Math.abs(b - v0) < EPSILON ? 0 : 2));
        }
        if (corners != 15) return null;
        return new Face(quad.direction(), axis, u, v, rounded(plane), new Rect(rounded(u0), rounded(v0), rounded(u1), rounded(v1)));
    }

    /**
     * Collects the unculled quads and every direction's culled quads of each part into one flat
     * list.
     */
    public static List<BakedQuad> quads(List<BlockStateModelPart> parts) {
        List<BakedQuad> quads = new ArrayList<>();
        for (BlockStateModelPart part : parts) {
            quads.addAll(part.getQuads(null));
            for (Direction direction : Direction.values()) quads.addAll(part.getQuads(direction));
        }
        return quads;
    }

    public static List<AABB> boxes(List<BlockStateModelPart> parts) {
        List<Face> faces = new ArrayList<>();
        List<TreeSet<Double>> coordinates = List.of(new TreeSet<>(), new TreeSet<>(), new TreeSet<>());
        for (BakedQuad quad : quads(parts)) {
            Face face = face(quad);
            // One non-rectangular quad abandons the whole model, since the enclosure test needs
            // every surface as a Face.
            if (face == null) return List.of();
            faces.add(face);
            for (int vertex = 0; vertex < 4; vertex++) {
                for (int axis = 0; axis < 3; axis++) {
                    coordinates.get(axis).add(rounded(coordinate(quad.position(vertex), axis)));
                }
            }
        }
        List<Double> xs = List.copyOf(coordinates.get(0));
        List<Double> ys = List.copyOf(coordinates.get(1));
        List<Double> zs = List.copyOf(coordinates.get(2));
        // Bounds the grid work, since each cell is tested against every face; past this limit no
        // boxes are returned.
        if ((long) xs.size() * ys.size() * zs.size() > 32768L) return List.of();

        VoxelShape shape = Shapes.empty();
        for (int x = 1; x < xs.size(); x++) {
            for (int y = 1; y < ys.size(); y++) {
                for (int z = 1; z < zs.size(); z++) {
                    double cx = (xs.get(x - 1) + xs.get(x)) / 2.0;
                    double cy = (ys.get(y - 1) + ys.get(y)) / 2.0;
                    double cz = (zs.get(z - 1) + zs.get(z)) / 2.0;
                    double[] center = {cx, cy, cz};
                    int[] forward = new int[3];
                    int[] backward = new int[3];
                    for (Face face : faces) {
                        // Only faces whose rectangle strictly covers the cell centre's projection
                        // can enclose the cell.
                        if (center[face.u] <= face.rect.u0 || center[face.u] >= face.rect.u1
                                || center[face.v] <= face.rect.v0 || center[face.v] >= face.rect.v1) continue;
                        int sign = face.direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 1 : -1;
                        // forward nets faces ahead of the centre, +1 for each pointing away from
                        // it; backward nets faces behind the same way. For a unit cube and centre
                        // x = 0.5, the east face at x = 1 gives forward[0] = 1 and the west face
                        // at x = 0 gives backward[0] = 1, so the cell is kept.
                        if (face.plane > center[face.axis]) forward[face.axis] += sign;
                        if (face.plane < center[face.axis]) backward[face.axis] -= sign;
                    }
                    // The cell is inside when enclosed by outward-facing quads on both sides of some axis.
                    if ((forward[0] > 0 && backward[0] > 0)
                            || (forward[1] > 0 && backward[1] > 0)
                            || (forward[2] > 0 && backward[2] > 0)) {
                        shape = Shapes.or(shape, Shapes.box(xs.get(x - 1), ys.get(y - 1), zs.get(z - 1), xs.get(x), ys.get(y), zs.get(z)));
                    }
                }
            }
        }
        // Merges the unioned cells into as few boxes as VoxelShape's optimisation yields.
        return List.copyOf(shape.optimize().toAabbs());
    }

    /**
     * Replaces each visible rectangle by the pieces not under cover: full-height strips left and
     * right of the overlap, and strips below and above limited to the overlap's u range, so pieces
     * never overlap. E.g. 0..1 x 0..1 minus cover 0.25..0.75 x 0..0.5 leaves 0..0.25 x 0..1,
     * 0.75..1 x 0..1 and 0.25..0.75 x 0.5..1.
     */
    private static void subtract(List<Rect> visible, Rect cover) {
        List<Rect> result = new ArrayList<>();
        for (Rect r : visible) {
            double u0 = Math.max(r.u0, cover.u0);
            double v0 = Math.max(r.v0, cover.v0);
            double u1 = Math.min(r.u1, cover.u1);
            double v1 = Math.min(r.v1, cover.v1);
            // Overlaps no wider than EPSILON count as none, so merely touching rectangles stay
            // whole.
            if (u1 - u0 <= EPSILON || v1 - v0 <= EPSILON) {
                result.add(r);
                continue;
            }
            if (u0 - r.u0 > EPSILON) result.add(new Rect(r.u0, r.v0, u0, r.v1));
            if (r.u1 - u1 > EPSILON) result.add(new Rect(u1, r.v0, r.u1, r.v1));
            if (v0 - r.v0 > EPSILON) result.add(new Rect(u0, r.v0, u1, v0));
            if (r.v1 - v1 > EPSILON) result.add(new Rect(u0, v1, u1, r.v1));
        }
        visible.clear();
        visible.addAll(result);
    }

    private static double minimum(AABB box, int axis) {
        return axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
    }

    private static double maximum(AABB box, int axis) {
        return axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
    }

    /**
     * Returns one Part per input part, in order, and every kept quad ends up in that Part's
     * unculled list.
     */
    public static List<BlockStateModelPart> clip(List<BlockStateModelPart> parts, List<AABB> blockers) {
        List<BlockStateModelPart> result = new ArrayList<>();
        List<Face> emitted = new ArrayList<>();
        for (BlockStateModelPart part : parts) {
            List<BakedQuad> clipped = new ArrayList<>();
            for (BakedQuad quad : quads(List.of(part))) {
                Face face = face(quad);
                // Quads that aren't plain rectangles are kept uncut and are not recorded as
                // emitted, so they hide nothing behind them.
                if (face == null) {
                    clipped.add(quad);
                    continue;
                }
                List<Rect> visible = new ArrayList<>(List.of(face.rect));
                // The sample point sits just outside the face on the side it faces, so a blocker
                // hides the face only if it fills the space directly in front of it; a box that
                // merely ends at the face from behind does not.
                double sample = face.plane + (face.direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? EPSILON : -EPSILON);
                for (AABB box : blockers) {
                    if (sample > minimum(box, face.axis) && sample < maximum(box, face.axis)) {
                        subtract(visible, new Rect(minimum(box, face.u), minimum(box, face.v), maximum(box, face.u), maximum(box, face.v)));
                    }
                }
                // Removing what earlier same-facing coplanar rectangles already drew keeps
                // overlapping duplicates from being drawn twice; the earlier part keeps the shared
                // area.
                for (Face previous : emitted) {
                    if (previous.direction == face.direction && Math.abs(previous.plane - face.plane) < EPSILON) {
                        subtract(visible, previous.rect);
                    }
                }
                for (Rect rect : visible) {
                    // An untouched rectangle reuses the original quad; each remaining piece
                    // becomes its own cropped quad.
                    clipped.add(rect.equals(face.rect) ? quad : crop(quad, face, rect));
                    emitted.add(new Face(face.direction, face.axis, face.u, face.v, face.plane, rect));
                }
            }
            result.add(new Part(part, List.copyOf(clipped)));
        }
        return result;
    }

    /**
     * The quad-list form for a model drawn alone (ESGlassItemModels): the quads as one part,
     * clipped as above, and the kept quads.
     */
    public static List<BakedQuad> clip(Collection<BakedQuad> quads, List<AABB> blockers) {
        return quads(clip(List.of(part(quads)), blockers));
    }

    /**
     * The quads as one part. No original part stands behind it, so only its quads may be read;
     * equal quads give equal parts.
     */
    static BlockStateModelPart part(Collection<BakedQuad> quads) {
        return new Part(null, List.copyOf(quads));
    }

    /**
     * Treats the quad as vertex 0 plus combinations of the edges to vertices 1 and 3, so texture
     * coordinates can be interpolated for the new corners.
     */
    private static BakedQuad crop(BakedQuad quad, Face face, Rect rect) {
        Vector3fc p0 = quad.position(0);
        double u0 = coordinate(p0, face.u);
        double v0 = coordinate(p0, face.v);
        double du1 = coordinate(quad.position(1), face.u) - u0;
        double dv1 = coordinate(quad.position(1), face.v) - v0;
        double du3 = coordinate(quad.position(3), face.u) - u0;
        double dv3 = coordinate(quad.position(3), face.v) - v0;
        // Non-zero here: face only accepts quads with a vertex on each of four rectangle corners,
        // and any three distinct corners of a rectangle are not collinear.
        double determinant = du1 * dv3 - du3 * dv1;
        Vector3fc[] positions = new Vector3fc[4];
        long[] uv = new long[4];
        for (int i = 0; i < 4; i++) {
            Vector3fc old = quad.position(i);
            // Each vertex moves to the corner of the new rectangle matching its old corner,
            // keeping vertex order and winding.
            double u = Math.abs(coordinate(old, face.u) - face.rect.u0) < EPSILON ? rect.u0 : rect.u1;
            double v = Math.abs(coordinate(old, face.v) - face.rect.v0) < EPSILON ? rect.v0 : rect.v1;
            // a and b solve p = p0 + a(p1 - p0) + b(p3 - p0) for the moved corner; e.g. cropping u
            // 0..1 to 0..0.5 with vertex 1 along u moves a vertex at u = 1 to 0.5, giving a = 0.5,
            // so its texture U lands halfway between those of vertices 0 and 1.
            float a = (float) (((u - u0) * dv3 - (v - v0) * du3) / determinant);
            float b = (float) ((du1 * (v - v0) - dv1 * (u - u0)) / determinant);
            float textureU = UVPair.unpackU(quad.packedUV(0))
                    + a * (UVPair.unpackU(quad.packedUV(1)) - UVPair.unpackU(quad.packedUV(0)))
                    + b * (UVPair.unpackU(quad.packedUV(3)) - UVPair.unpackU(quad.packedUV(0)));
            float textureV = UVPair.unpackV(quad.packedUV(0))
                    + a * (UVPair.unpackV(quad.packedUV(1)) - UVPair.unpackV(quad.packedUV(0)))
                    + b * (UVPair.unpackV(quad.packedUV(3)) - UVPair.unpackV(quad.packedUV(0)));
            Vector3f position = new Vector3f(old);
            position.setComponent(face.u, (float) u);
            position.setComponent(face.v, (float) v);
            positions[i] = position;
            uv[i] = UVPair.pack(textureU, textureV);
        }
        return new BakedQuad(positions[0], positions[1], positions[2], positions[3], uv[0], uv[1], uv[2], uv[3],
                quad.direction(), quad.materialInfo());
    }

    /**
     * Carries the kept quads as unculled quads only, while ambient occlusion, particle material
     * and material flags come from the part it replaces.
     */
    private record Part(BlockStateModelPart original, List<BakedQuad> visible) implements BlockStateModelPart {
        @Override public List<BakedQuad> getQuads(Direction direction) {
            return direction == null ? visible : List.of();
        }

        @Override public boolean useAmbientOcclusion() {
            return original.useAmbientOcclusion();
        }

        @Override public Material.Baked particleMaterial() {
            return original.particleMaterial();
        }

        @Override public int materialFlags() {
            return original.materialFlags();
        }
    }
}
