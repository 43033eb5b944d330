/*
 * Rewrites generated block-model JSON so that faces using bordered textures (smooth stone, the
 * polished stones, sea lantern, redstone lamp and the glass blocks) are cut into small one-face
 * elements, each with UVs that keep the texture's rim on the outer edges of the visible surface.
 * wrap intercepts model output and passes each model through transform. It records the ids of
 * models that changed, and the block-state definitions it rebuilds turn off UV-lock for variants
 * pointing at those ids. transform merges parent models read through the shared resource provider
 * and cache, sorts faces by plane, and builds a grid of cut lines for each plane. It hides covered
 * cells and remaps each visible cell's UVs, using separate paths for plain rims, concave corners
 * and redstone-lamp panels. Lamp models are then split again by stitchLampFaces.
 */
package com.mibelix.extendedslabs.loader.neoforge.datagen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelDispatcher;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.renderer.block.dispatch.WeightedVariants;
import net.minecraft.client.renderer.block.dispatch.multipart.Selector;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.level.block.Block;

/// Rewrites generated models that use framed textures so every visible surface gets its own
/// border-aware UVs.
///
/// In vertical mode, narrow smooth-stone faces that are not on the x axis use the rotated
/// smooth stone slab side texture.
public final class ESBorderModels {
    /**
     * Tolerance in model units (1/16 block), used to step just off a plane and to widen range and
     * containment tests.
     */
    private static final double EPSILON = 1.0E-5;
    /**
     * Texture names under minecraft:block/ that count as framed; framed() also accepts glass,
     * tinted glass and any stained glass.
     */
    private static final Set<String> FRAMED = Set.of(
            "smooth_stone", "polished_andesite", "polished_diorite", "polished_granite",
            "sea_lantern", "redstone_lamp", "redstone_lamp_on"
    );

    /**
     * Cache of parsed parent models, keyed by the parent id exactly as written in the child model;
     * filled lazily by flatten.
     */
    private static final Map<String, JsonObject> PARENTS = new LinkedHashMap<>();
    /**
     * Provider that read opens model files through; read wraps any IOException from it in an
     * IllegalStateException.
     */
    private static ResourceProvider resources = ResourceProvider.EMPTY;
    /// Sets the source used to read parent models and clears the cached parents.
    public static void useResources(final ResourceProvider provider) {
        resources = provider;
        PARENTS.clear();
    }
    /**
     * Returns the model read by id with its whole parent chain merged in.
     */
    static JsonObject template(final String id) {
        return flatten(read(id));
    }
    /**
     * Merges the parent chain into a new object built from deep copies, so the argument itself is
     * left untouched.
     */
    static JsonObject resolved(final JsonObject model) {
        return flatten(model);
    }

    private ESBorderModels() {
    }

    /// Wraps the generators so emitted models are converted and block states referring to
    /// converted models drop UV-lock.
    public static BlockModelGenerators wrap(final BlockModelGenerators output, final boolean vertical) {
        // Ids of models whose JSON transform replaced; written by the model consumer below and
        // read by unlock when block states are created.
        final Set<Identifier> bordered = new HashSet<>();
        // Block-state definitions are forwarded to the original output after their variants are
        // rewritten; item models pass through unchanged.
        return new BlockModelGenerators(block -> output.blockStateOutput.accept(new BlockModelDefinitionGenerator() {
            @Override
            public Block block() {
                return block.block();
            }

            @Override
            public BlockStateModelDispatcher create() {
                // Simple variants and multipart selectors are rebuilt with unlocked variants,
                // while the custom definition is passed on as is.
                final BlockStateModelDispatcher original = block.create();
                final var simpleModels = original.simpleModels().map(simple -> {
                    // LinkedHashMap keeps the original order of the variant keys.
                    final Map<String, BlockStateModel.Unbaked> models = new LinkedHashMap<>();
                    simple.models().forEach((key, value) -> models.put(key, unlock(value, bordered)));
                    return new BlockStateModelDispatcher.SimpleModelSelectors(models);
                });
                // Selector conditions are kept; only the variant each selector points to is
                // rewritten.
                final var multipart = original.multiPart().map(part -> new BlockStateModelDispatcher.MultiPartDefinition(
                        part.selectors().stream()
                                .map(selector -> new Selector(selector.condition(), unlock(selector.variant(), bordered)))
                                .toList()));
                return new BlockStateModelDispatcher(simpleModels, multipart, original.customDefinition());
            }
        }), output.itemModelOutput, (model, json) -> {
            final JsonObject source = json.get().getAsJsonObject();
            // Paths ending in _double never get the vertical rotated-side treatment, because
            // transform receives false for them.
            final JsonObject target = transform(source, vertical && !model.getPath().endsWith("_double"));
            // A reference check is enough here: transform returns the same object when it converts
            // nothing and a new flattened model otherwise.
            if (target != source) {
                bordered.add(model);
            }
            output.modelOutput.accept(model, () -> target);
        });
    }

    /// Disables UV-lock only for variants that actually use converted geometry.
    private static BlockStateModel.Unbaked unlock(final BlockStateModel.Unbaked value, final Set<Identifier> bordered) {
        // A single variant loses UV-lock only if its model id is already in the set at the time
        // create() runs; other single variants are returned unchanged.
        if (value instanceof SingleVariant.Unbaked single && bordered.contains(single.variant().modelLocation())) {
            return new SingleVariant.Unbaked(single.variant().withUvLock(false));
        }
        if (value instanceof WeightedVariants.Unbaked weighted) {
            // Each weighted entry is unlocked recursively; any other variant type falls through
            // unchanged.
            return new WeightedVariants.Unbaked(weighted.entries().map(entry -> unlock(entry, bordered)));
        }
        return value;
    }

    /**
     * Rectangle in a face's 0–16 UV space; contains treats all four edges as inclusive within
     * EPSILON.
     */
    private record Rect(double u0, double v0, double u1, double v1) {
        boolean contains(final double u, final double v) {
            return u > u0 - EPSILON && u < u1 + EPSILON && v > v0 - EPSILON && v < v1 + EPSILON;
        }
    }

    /**
     * Axis-aligned element bounds. contains is strict on every axis, so a point lying exactly on a
     * box surface is outside it, which is why callers probe EPSILON off the plane.
     */
    private record Box(double[] from, double[] to) {
        boolean contains(final double[] point) {
            for (int axis = 0; axis < 3; axis++) {
                if (point[axis] <= from[axis] || point[axis] >= to[axis]) return false;
            }
            return true;
        }
    }

    /**
     * axis is the index of the face's normal (0 x, 1 y, 2 z). positive means the face lies on the
     * box's to side rather than its from side.
     */
    private enum Face {
        DOWN(1, false), UP(1, true), NORTH(2, false),
        SOUTH(2, true), WEST(0, false), EAST(0, true);

        final int axis;
        final boolean positive;

        Face(final int axis, final boolean positive) {
            this.axis = axis;
            this.positive = positive;
        }

        String key() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * Converts UV coordinates on this face back to a 3D point on a plane at the given
         * coordinate, as the inverse of project; for example NORTH with u 2, v 3 and plane 0 gives
         * (14, 13, 0).
         */
        double[] point(final double plane, final double u, final double v) {
            return switch (this) {
                case DOWN -> new double[]{u, plane, 16.0 - v};
                case UP -> new double[]{u, plane, v};
                case NORTH -> new double[]{16.0 - u, 16.0 - v, plane};
                case SOUTH -> new double[]{u, 16.0 - v, plane};
                case WEST -> new double[]{plane, 16.0 - v, u};
                case EAST -> new double[]{plane, 16.0 - v, 16.0 - u};
            };
        }

        /**
         * Footprint of a box in this face's UV space, where v grows downward on side faces; for
         * example SOUTH of a box from (0,0,0) to (16,8,16) gives u 0–16 and v 8–16, the lower
         * half.
         */
        Rect project(final Box box) {
            return switch (this) {
                case DOWN -> new Rect(box.from[0], 16.0 - box.to[2], box.to[0], 16.0 - box.from[2]);
                case UP -> new Rect(box.from[0], box.from[2], box.to[0], box.to[2]);
                case NORTH -> new Rect(16.0 - box.to[0], 16.0 - box.to[1], 16.0 - box.from[0], 16.0 - box.from[1]);
                case SOUTH -> new Rect(box.from[0], 16.0 - box.to[1], box.to[0], 16.0 - box.from[1]);
                case WEST -> new Rect(box.from[2], 16.0 - box.to[1], box.to[2], 16.0 - box.from[1]);
                case EAST -> new Rect(16.0 - box.to[2], 16.0 - box.to[1], 16.0 - box.from[2], 16.0 - box.from[1]);
            };
        }
    }

    /**
     * Record equality groups faces that point the same way and sit at exactly the same coordinate;
     * positions are compared as exact doubles.
     */
    private record Plane(Face face, double position) {
    }

    private record Surface(Rect rect, JsonObject face, JsonObject element) {
    }

    /**
     * Returns the original when none of the model's own textures is framed (inherited textures are
     * not checked here) or when the merged model has no elements; otherwise returns the merged
     * model with its elements replaced by one single-face element per visible grid cell.
     */
    static JsonObject transform(final JsonObject original, final boolean vertical) {
        if (!original.has("textures")
                || original.getAsJsonObject("textures").entrySet().stream()
                .noneMatch(entry -> framed(sprite(entry.getValue())))) {
            return original;
        }
        final JsonObject model = flatten(original);
        if (!model.has("elements")) return original;
        final JsonObject textures = model.getAsJsonObject("textures");
        final List<Box> boxes = new ArrayList<>();
        final Map<Plane, List<Surface>> planes = new LinkedHashMap<>();
        for (final JsonElement value : model.getAsJsonArray("elements")) {
            final JsonObject element = value.getAsJsonObject();
            // Rotated elements are rejected because the grid assumes axis-aligned boxes.
            if (element.has("rotation")) {
                throw new IllegalArgumentException("Rotated border-model element");
            }
            final Box box = new Box(vector(element.getAsJsonArray("from")), vector(element.getAsJsonArray("to")));
            boxes.add(box);
            for (final Face face : Face.values()) {
                // Each face the element declares becomes a surface on the plane at its from or to
                // coordinate, depending on direction.
                if (element.getAsJsonObject("faces").has(face.key())) {
                    final Plane plane = new Plane(face, face.positive ? box.to[face.axis] : box.from[face.axis]);
                    planes.computeIfAbsent(plane, ignored -> new ArrayList<>())
                            .add(new Surface(face.project(box), element.getAsJsonObject("faces").getAsJsonObject(face.key()), element));
                }
            }
        }

        final JsonArray elements = new JsonArray();
        for (final var planeEntry : planes.entrySet()) {
            final Plane plane = planeEntry.getKey();
            final List<Surface> surfaces = planeEntry.getValue();
            // Sorted, de-duplicated cut coordinates; consecutive pairs bound the grid cells of
            // this plane.
            final TreeSet<Double> us = new TreeSet<>();
            final TreeSet<Double> vs = new TreeSet<>();
            for (final Surface surface : surfaces) {
                us.add(surface.rect.u0);
                us.add(surface.rect.u1);
                vs.add(surface.rect.v0);
                vs.add(surface.rect.v1);
            }
            // A point just in front of the plane; any box that straddles it covers part of the
            // plane, so its outline is added as cuts.
            final double outsidePlane = plane.position + (plane.face.positive ? EPSILON : -EPSILON);
            for (final Box box : boxes) {
                if (outsidePlane > box.from[plane.face.axis] && outsidePlane < box.to[plane.face.axis]) {
                    final Rect rect = plane.face.project(box);
                    us.add(rect.u0);
                    us.add(rect.u1);
                    vs.add(rect.v0);
                    vs.add(rect.v1);
                }
            }
            // The whole plane uses a two-unit rim if any surface on it shows sea lantern, and a
            // one-unit rim otherwise.
            final double border = surfaces.stream()
                    .anyMatch(surface -> resolve(textures, surface.face.get("texture").getAsString())
                            .equals("minecraft:block/sea_lantern")) ? 2.0 : 1.0;
            final boolean lampPlane = surfaces.stream().anyMatch(surface -> {
                final String texture = resolve(textures, surface.face.get("texture").getAsString());
                return texture.equals("minecraft:block/redstone_lamp")
                        || texture.equals("minecraft:block/redstone_lamp_on");
            });
            final TreeSet<Double> borderU;
            final TreeSet<Double> borderV;
            if (lampPlane) {
                // The geometry cuts are copied before lamp cuts are added, so the rim cuts are
                // expanded only from real edges and then merged back in.
                borderU = new TreeSet<>(us);
                borderV = new TreeSet<>(vs);
                addLampCuts(us);
                addLampCuts(vs);
                expand(borderU, border);
                expand(borderV, border);
                us.addAll(borderU);
                vs.addAll(borderV);
            } else {
                expand(us, border);
                expand(vs, border);
            }
            final List<Double> u = List.copyOf(us);
            final List<Double> v = List.copyOf(vs);
            // Cell [x][y] spans u[x]..u[x+1] and v[y]..v[y+1]; null means the cell is covered by
            // another box or no surface reaches it.
            final Surface[][] visible = new Surface[u.size() - 1][v.size() - 1];
            for (int x = 0; x < visible.length; x++) {
                for (int y = 0; y < visible[x].length; y++) {
                    final double cu = (u.get(x) + u.get(x + 1)) / 2.0;
                    final double cv = (v.get(y) + v.get(y + 1)) / 2.0;
                    final double[] outside = plane.face.point(plane.position + (plane.face.positive ? EPSILON : -EPSILON), cu, cv);
                    // A cell is hidden when the probe point at its centre, just off the plane,
                    // falls inside any box, including boxes behind other coplanar faces.
                    if (boxes.stream().anyMatch(box -> box.contains(outside))) continue;
                    // The first surface in element order whose rectangle contains the centre owns
                    // the cell.
                    for (final Surface surface : surfaces) {
                        if (surface.rect.contains(cu, cv)) {
                            visible[x][y] = surface;
                            break;
                        }
                    }
                }
            }
            // Concave corners and lamp panels are found once per plane from the full visibility
            // grid, before any cell is remapped.
            final List<Corner> corners = concaveCorners(visible, u, v);
            final LampPanel[][] lampPanels = lampPlane ? lampPanels(visible, u, v) : null;
            for (int x = 0; x < visible.length; x++) {
                for (int y = 0; y < visible[x].length; y++) {
                    final Surface source = visible[x][y];
                    if (source == null) continue;
                    int left = x;
                    int right = x;
                    int top = y;
                    int bottom = y;
                    while (left > 0 && visible[left - 1][y] != null) left--;
                    while (right + 1 < visible.length && visible[right + 1][y] != null) right++;
                    while (top > 0 && visible[x][top - 1] != null) top--;
                    while (bottom + 1 < visible[x].length && visible[x][bottom + 1] != null) bottom++;
                    // The cell's own rectangle; mapping decides where in the texture it samples
                    // from.
                    final Rect r = new Rect(u.get(x), v.get(y), u.get(x + 1), v.get(y + 1));
                    final JsonObject face = source.face.deepCopy();
                    final String texture = resolve(textures, face.get("texture").getAsString());
                    // Rotation applies only in vertical mode, to smooth stone, on faces whose
                    // normal is not the x axis, and when the horizontal run is at most 8 units; a
                    // 0–8 run qualifies but a 0–12 run does not.
                    final boolean rotate = vertical && texture.equals("minecraft:block/smooth_stone")
                            && plane.face.axis != 0 && u.get(right + 1) - u.get(left) <= 8.00001;
                    final double rim = texture.equals("minecraft:block/sea_lantern") ? 2.0 : 1.0;
                    // Every visible cell must resolve to a framed texture, so a converted model
                    // cannot mix in unframed textures on its visible faces.
                    if (!framed(texture)) {
                        throw new IllegalArgumentException("Missing rim definition for " + texture);
                    }
                    // The span that far-edge u mapping aims at: 8 units for rotated cells, the
                    // full 16 otherwise.
                    final double width = rotate ? 8.0 : 16.0;
                    final boolean lamp = texture.equals("minecraft:block/redstone_lamp")
                            || texture.equals("minecraft:block/redstone_lamp_on");
                    final LampPanel lampPanel = lamp ? lampPanels[x][y] : null;
                    // Worked example for remap with rim 1 on a 4–12 run: the cell 11–12 snaps to
                    // texture 15–16, the cell 4–5 to 0–1, and the cell 5–11 stays at 5–11.
                    double[] mappedU = lamp
                            ? remapLampPanel(r.u0, r.u1, lampPanel, true)
                            : remap(r.u0, r.u1, u.get(left), u.get(right + 1), width, rim, rotate ? u.get(left) : 0.0);
                    double[] mappedV = lamp
                            ? remapLampPanel(r.v0, r.v1, lampPanel, false)
                            : remap(r.v0, r.v1, v.get(top), v.get(bottom + 1), 16.0, rim, 0.0);
                    final double cu = (r.u0 + r.u1) / 2.0;
                    final double cv = (r.v0 + r.v1) / 2.0;
                    if (lamp) {
                        // Lamp cells within the rim of their stretch's edge use the ordinary
                        // border mapping instead of the lamp pattern.
                        final double edgeU = Math.min(rim, (u.get(right + 1) - u.get(left)) / 2.0);
                        final double edgeV = Math.min(rim, (v.get(bottom + 1) - v.get(top)) / 2.0);
                        if (cu < u.get(left) + edgeU || cu > u.get(right + 1) - edgeU) {
                            mappedU = remap(r.u0, r.u1, u.get(left), u.get(right + 1), 16.0, rim, 0.0);
                        }
                        if (cv < v.get(top) + edgeV || cv > v.get(bottom + 1) - edgeV) {
                            mappedV = remap(r.v0, r.v1, v.get(top), v.get(bottom + 1), 16.0, rim, 0.0);
                        }
                    }
                    // A cell within rim of a concave corner on both axes, and on the filled side,
                    // is shifted so the corner lands on the texture's far corner; the rim then
                    // wraps around the notch. Only the first matching corner applies, and this
                    // overrides lamp mapping too.
                    for (final Corner corner : corners) {
                        final double du = corner.du * (corner.u - cu);
                        final double dv = corner.dv * (corner.v - cv);
                        if (du > 0.0 && du < rim && dv > 0.0 && dv < rim) {
                            // With du and dv both 1 the missing cell is to the lower right, so the
                            // corner maps to u = width and v = 16.
                            final double offsetU = corner.du > 0 ? width - corner.u : -corner.u;
                            final double offsetV = corner.dv > 0 ? 16.0 - corner.v : -corner.v;
                            mappedU = new double[]{r.u0 + offsetU, r.u1 + offsetU};
                            mappedV = new double[]{r.v0 + offsetV, r.v1 + offsetV};
                            break;
                        }
                    }
                    double u0 = mappedU[0];
                    double u1 = mappedU[1];
                    double v0 = mappedV[0];
                    double v1 = mappedV[1];
                    // Lamp UVs are inset by a tiny margin so sampling stays off neighbouring pixels.
                    if (lamp) {
                        // The inset is 1/512 unit, or a quarter of the span if that is smaller.
                        // copySign keeps it pointing inward for mirrored spans: u0 8 and u1 6
                        // become about 7.998 and 6.002.
                        final double marginU = Math.copySign(Math.min(0.001953125, Math.abs(u1 - u0) / 4.0), u1 - u0);
                        final double marginV = Math.copySign(Math.min(0.001953125, Math.abs(v1 - v0) / 4.0), v1 - v0);
                        u0 += marginU;
                        u1 -= marginU;
                        v0 += marginV;
                        v1 -= marginV;
                    }
                    // Any inherited face rotation is dropped; only rotated smooth-stone cells put
                    // one back.
                    face.remove("rotation");
                    if (rotate) {
                        // The extra texture key goes into the merged model's shared texture map,
                        // where the same entry is simply rewritten for each rotated cell.
                        textures.addProperty("vertical_smooth_side", "minecraft:block/smooth_stone_slab_side");
                        face.addProperty("texture", "#vertical_smooth_side");
                        // Swaps the axes and reverses u so that, under the 90-degree face
                        // rotation, the slab side lines up with the cell.
                        face.add("uv", array(v0, 16.0 - u1, v1, 16.0 - u0));
                        face.addProperty("rotation", 90);
                    } else {
                        face.add("uv", array(u0, v0, u1, v1));
                    }
                    face.remove("cullface");
                    // Cullface is set only when the plane lies on the block boundary on its own
                    // side (16 for positive faces, 0 for negative ones); interior planes never
                    // cull.
                    if (plane.position == (plane.face.positive ? 16 : 0)) face.addProperty("cullface", plane.face.key());
                    // The two cell corners can come back with axes flipped, so min and max give
                    // proper from and to for a flat element on the plane.
                    final double[] p0 = plane.face.point(plane.position, r.u0, r.v0);
                    final double[] p1 = plane.face.point(plane.position, r.u1, r.v1);
                    // The copy keeps the source element's other properties while from, to and
                    // faces are replaced.
                    final JsonObject outElement = source.element.deepCopy();
                    outElement.add("from", array(Math.min(p0[0], p1[0]), Math.min(p0[1], p1[1]), Math.min(p0[2], p1[2])));
                    outElement.add("to", array(Math.max(p0[0], p1[0]), Math.max(p0[1], p1[1]), Math.max(p0[2], p1[2])));
                    final JsonObject faces = new JsonObject();
                    faces.add(plane.face.key(), face);
                    outElement.add("faces", faces);
                    elements.add(outElement);
                }
            }
        }
        // Any texture key that resolves to either lamp sprite sends every emitted element through
        // stitching, not just the lamp faces.
        final boolean lampModel = textures.entrySet().stream().anyMatch(entry -> {
            final String sprite = resolve(textures, "#" + entry.getKey());
            return sprite.equals("minecraft:block/redstone_lamp")
                    || sprite.equals("minecraft:block/redstone_lamp_on");
        });
        model.add("elements", lampModel ? stitchLampFaces(elements) : elements);
        return model;
    }

    /**
     * A line parallel to normalAxis, identified by the other two coordinates taken in cyclic order
     * after it.
     */
    private record StitchLine(int normalAxis, double first, double second) {
    }

    private static StitchLine stitchLine(final int normalAxis, final double[] point) {
        return new StitchLine(normalAxis, point[(normalAxis + 1) % 3], point[(normalAxis + 2) % 3]);
    }

    /**
     * Returns the box's own end points on normalAxis, plus any end points recorded on this face's
     * two edges lying along that axis that fall strictly inside the box.
     */
    private static TreeSet<Double> stitchCuts(final Map<StitchLine, TreeSet<Double>> cuts, final Box box,
                                              final Face face, final int normalAxis, final int own) {
        final TreeSet<Double> result = new TreeSet<>();
        result.add(box.from[normalAxis]);
        result.add(box.to[normalAxis]);
        for (final double coordinate : new double[]{box.from[own], box.to[own]}) {
            final double[] point = new double[3];
            point[face.axis] = face.positive ? box.to[face.axis] : box.from[face.axis];
            point[own] = coordinate;
            final TreeSet<Double> edge = cuts.get(stitchLine(normalAxis, point));
            if (edge != null) {
                for (final double cut : edge) {
                    if (cut > box.from[normalAxis] + EPSILON && cut < box.to[normalAxis] - EPSILON) {
                        result.add(cut);
                    }
                }
            }
        }
        return result;
    }

    /// Splits each lamp face at the end points of other faces lying on the same edge lines,
    /// repeating until no face changes.
    private static JsonArray stitchLampFaces(final JsonArray source) {
        // Each pass can create new end points, so splitting repeats over the rebuilt array until a
        // pass leaves every element whole.
        JsonArray current = source;
        while (true) {
            final Map<StitchLine, TreeSet<Double>> cuts = new LinkedHashMap<>();
            for (final JsonElement value : current) {
                final JsonObject element = value.getAsJsonObject();
                final Box box = new Box(vector(element.getAsJsonArray("from")), vector(element.getAsJsonArray("to")));
                // Only the first face key is used; elements coming from transform each carry
                // exactly one face.
                final String name = element.getAsJsonObject("faces").keySet().iterator().next();
                final Face face = Face.valueOf(name.toUpperCase(Locale.ROOT));
                final int first = (face.axis + 1) % 3;
                final int second = (face.axis + 2) % 3;
                // For each in-plane axis, both edges of the face that run along it record the
                // face's span on that axis.
                for (final int own : new int[]{first, second}) {
                    final int normalAxis = own == first ? second : first;
                    for (final double coordinate : new double[]{box.from[normalAxis], box.to[normalAxis]}) {
                        final double[] point = new double[3];
                        point[face.axis] = face.positive ? box.to[face.axis] : box.from[face.axis];
                        point[normalAxis] = coordinate;
                        final TreeSet<Double> edge = cuts.computeIfAbsent(stitchLine(own, point), ignored -> new TreeSet<>());
                        edge.add(box.from[own]);
                        edge.add(box.to[own]);
                    }
                }
            }
            boolean changed = false;
            final JsonArray next = new JsonArray();
            for (final JsonElement value : current) {
                final JsonObject element = value.getAsJsonObject();
                final Box box = new Box(vector(element.getAsJsonArray("from")), vector(element.getAsJsonArray("to")));
                final String name = element.getAsJsonObject("faces").keySet().iterator().next();
                final Face face = Face.valueOf(name.toUpperCase(Locale.ROOT));
                final int first = (face.axis + 1) % 3;
                final int second = (face.axis + 2) % 3;
                final List<Double> u = List.copyOf(stitchCuts(cuts, box, face, first, second));
                final List<Double> v = List.copyOf(stitchCuts(cuts, box, face, second, first));
                // Exactly two cuts on both axes means nothing falls inside, so the element is kept
                // as it is.
                if (u.size() == 2 && v.size() == 2) {
                    next.add(element);
                    continue;
                }
                changed = true;
                final Rect bounds = face.project(box);
                final JsonObject sourceFace = element.getAsJsonObject("faces").getAsJsonObject(name);
                final JsonArray uv = sourceFace.getAsJsonArray("uv");
                for (int x = 0; x < u.size() - 1; x++) {
                    for (int y = 0; y < v.size() - 1; y++) {
                        final double[] from = box.from.clone();
                        final double[] to = box.to.clone();
                        from[first] = u.get(x);
                        to[first] = u.get(x + 1);
                        from[second] = v.get(y);
                        to[second] = v.get(y + 1);
                        final Rect part = face.project(new Box(from, to));
                        // UVs are interpolated linearly across each part; a reversed (mirrored) UV
                        // range gives a negative scale and stays mirrored.
                        final double scaleU = (uv.get(2).getAsDouble() - uv.get(0).getAsDouble()) / (bounds.u1 - bounds.u0);
                        final double scaleV = (uv.get(3).getAsDouble() - uv.get(1).getAsDouble()) / (bounds.v1 - bounds.v0);
                        final JsonObject mappedFace = sourceFace.deepCopy();
                        mappedFace.add("uv", array(
                                uv.get(0).getAsDouble() + (part.u0 - bounds.u0) * scaleU,
                                uv.get(1).getAsDouble() + (part.v0 - bounds.v0) * scaleV,
                                uv.get(0).getAsDouble() + (part.u1 - bounds.u0) * scaleU,
                                uv.get(1).getAsDouble() + (part.v1 - bounds.v0) * scaleV));
                        final JsonObject mapped = element.deepCopy();
                        mapped.add("from", array(from));
                        mapped.add("to", array(to));
                        final JsonObject mappedFaces = new JsonObject();

                        mappedFaces.add(name, mappedFace);
                        mapped.add("faces", mappedFaces);
                        next.add(mapped);
                    }
                }
            }
            // Returns the array from the last pass that changed nothing.
            if (!changed) return current;
            current = next;
        }
    }

    /**
     * Grid point where exactly three of the four neighbouring cells are visible; du and dv are +1
     * when the filled column or row lies on the lower-coordinate side.
     */
    private record Corner(double u, double v, int du, int dv) {
    }

    private static List<Corner> concaveCorners(final Surface[][] visible, final List<Double> u, final List<Double> v) {
        final List<Corner> result = new ArrayList<>();
        // Starting at 1 limits the search to interior grid points, since every corner needs all
        // four neighbouring cells.
        for (int x = 1; x < visible.length; x++) {
            for (int y = 1; y < visible[x].length; y++) {
                final boolean northWest = visible[x - 1][y - 1] != null;
                final boolean northEast = visible[x][y - 1] != null;
                final boolean southWest = visible[x - 1][y] != null;
                final boolean southEast = visible[x][y] != null;
                final int filled = (northWest ? 1 : 0) + (northEast ? 1 : 0) + (southWest ? 1 : 0) + (southEast ? 1 : 0);
                if (filled == 3) {
                    // If the lower-right cell is empty, the left column and top row are both
                    // filled, giving du 1 and dv 1.
                    result.add(new Corner(u.get(x), v.get(y), northWest && southWest ? 1 : -1, northWest && northEast ? 1 : -1));
                }
            }
        }
        return result;
    }

    /**
     * Snaps a cell whose centre lies near the start of its run so that min maps to 0, and one near
     * the end so that max maps to size; any other cell is shifted by minus preferredOffset.
     */
    private static double[] remap(final double from, final double to, final double min, final double max,
                                  final double size, final double rim, final double preferredOffset) {
        final double centre = (from + to) / 2.0;
        // Halving the run lets a run narrower than two rims give each cell exactly one edge.
        final double stretch = Math.min(rim, (max - min) / 2.0);
        double offset = -preferredOffset;
        if (centre < min + stretch) offset = -min;
        else if (centre > max - stretch) offset = size - max;
        return new double[]{from + offset, to + offset};
    }

    /**
     * Shared by every cell of one connected visible region; centre values are NaN unless an
     * L-shaped centre was chosen.
     */
    private record LampPanel(Rect bounds, boolean rectangular, double centerU, double centerV) {
    }

    /// Adds cuts six units and every four units away from each coordinate inside the range,
    /// plus the midpoints of coordinate pairs at most eight units apart.
    private static void addLampCuts(final TreeSet<Double> cuts) {
        final double min = cuts.first();
        final double max = cuts.last();
        final List<Double> original = List.copyOf(cuts);
        for (final double anchor : original) {
            // For cuts {0, 16} this adds 4, 6, 8, 10 and 12; no midpoint is added because the pair
            // is more than 8 apart.
            if (anchor + 6.0 < max - EPSILON) cuts.add(anchor + 6.0);
            if (anchor - 6.0 > min + EPSILON) cuts.add(anchor - 6.0);
            for (double cut = anchor + 4.0; cut < max - EPSILON; cut += 4.0) cuts.add(cut);
            for (double cut = anchor - 4.0; cut > min + EPSILON; cut -= 4.0) cuts.add(cut);
        }
        for (int first = 0; first < original.size(); first++) {
            for (int second = first + 1; second < original.size()
                    && original.get(second) - original.get(first) <= 8.00001; second++) {
                cuts.add((original.get(first) + original.get(second)) / 2.0);
            }
        }
    }

    /**
     * Flood-fills 4-connected visible cells, whatever their texture, into components; the list
     * grows while being walked, giving a breadth-first search.
     */
    private static LampPanel[][] lampPanels(final Surface[][] visible, final List<Double> u, final List<Double> v) {
        final LampPanel[][] panels = new LampPanel[visible.length][v.size() - 1];
        final boolean[][] seen = new boolean[visible.length][v.size() - 1];
        final int[][] neighbours = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
        for (int startU = 0; startU < visible.length; startU++) {
            for (int startV = 0; startV < visible[startU].length; startV++) {
                if (visible[startU][startV] == null || seen[startU][startV]) continue;
                final List<int[]> component = new ArrayList<>();
                component.add(new int[]{startU, startV});
                seen[startU][startV] = true;
                int minU = startU;
                int maxU = startU;
                int minV = startV;
                int maxV = startV;
                for (int index = 0; index < component.size(); index++) {
                    final int[] cell = component.get(index);
                    minU = Math.min(minU, cell[0]);
                    maxU = Math.max(maxU, cell[0]);
                    minV = Math.min(minV, cell[1]);
                    maxV = Math.max(maxV, cell[1]);
                    for (final int[] direction : neighbours) {
                        final int cellU = cell[0] + direction[0];
                        final int cellV = cell[1] + direction[1];
                        if (cellU < 0 || cellU >= visible.length || cellV < 0 || cellV >= visible[cellU].length
                                || visible[cellU][cellV] == null || seen[cellU][cellV]) {
                            continue;
                        }
                        seen[cellU][cellV] = true;
                        component.add(new int[]{cellU, cellV});
                    }
                }
                // A component is rectangular when it fills its whole bounding box of cells.
                final boolean rectangular = component.size() == (maxU - minU + 1) * (maxV - minV + 1);
                final Rect bounds = new Rect(u.get(minU), v.get(minV), u.get(maxU + 1), v.get(maxV + 1));
                // Bits mark which bounding-box corner cells are present: 1 top-left, 2 top-right,
                // 4 bottom-left, 8 bottom-right.
                int mask = 0;
                for (final int[] cell : component) {
                    if (cell[0] == minU && cell[1] == minV) mask |= 1;
                    if (cell[0] == maxU && cell[1] == minV) mask |= 2;
                    if (cell[0] == minU && cell[1] == maxV) mask |= 4;
                    if (cell[0] == maxU && cell[1] == maxV) mask |= 8;
                }
                double centerU = Double.NaN;
                double centerV = Double.NaN;
                // Only a non-rectangular region spanning exactly 16 by 16 with one corner missing
                // gets a fixed centre; with the top-left missing (mask 14) the centre is placed at
                // u0 + 12 and v0 + 12.
                if (!rectangular && Integer.bitCount(mask) == 3
                        && Math.abs(bounds.u1 - bounds.u0 - 16.0) < EPSILON
                        && Math.abs(bounds.v1 - bounds.v0 - 16.0) < EPSILON) {
                    final boolean leftHole = (mask & 1) == 0 || (mask & 4) == 0;
                    final boolean topHole = (mask & 1) == 0 || (mask & 2) == 0;
                    centerU = bounds.u0 + (leftHole ? 12 : 4);
                    centerV = bounds.v0 + (topHole ? 12 : 4);
                }
                final LampPanel panel = new LampPanel(bounds, rectangular, centerU, centerV);
                for (final int[] cell : component) panels[cell[0]][cell[1]] = panel;
            }
        }
        return panels;
    }

    private static double[] remapLampPanel(final double from, final double to, final LampPanel panel, final boolean horizontal) {
        final double preferredCenter = horizontal ? panel.centerU : panel.centerV;
        // A fixed centre takes priority; otherwise the panel's bounds drive the mapping, and
        // non-rectangular panels repeat.
        if (!Double.isNaN(preferredCenter)) return remapLampCenter(from, to, preferredCenter);
        return remapLamp(from, to, horizontal ? panel.bounds.u0 : panel.bounds.v0,
                horizontal ? panel.bounds.u1 : panel.bounds.v1, !panel.rectangular);
    }

    /// Centres the texture on the given point, mirroring parts that fall within two units of
    /// either texture edge.
    private static double[] remapLampCenter(final double from, final double to, final double preferredCenter) {
        final double offset = 8.0 - preferredCenter;
        final double centre = (from + to) / 2.0 + offset;
        // 4 − x mirrors around 2 and 28 − x mirrors around 14, so parts near the edges fold back
        // inward and their UVs come out reversed.
        if (centre < 2.0) return new double[]{4.0 - from - offset, 4.0 - to - offset};
        if (centre > 14.0) return new double[]{28.0 - from - offset, 28.0 - to - offset};
        return new double[]{from + offset, to + offset};
    }

    /// Centres a single 8-16 unit span in the texture; otherwise mirrors each coordinate around
    /// the centre of the span or of its 8-unit tile.
    private static double[] remapLamp(final double from, final double to, final double min, final double max,
                                      final boolean repeatingPanel) {
        final double size = max - min;
        if (!repeatingPanel && size > 8.00001 && size <= 16.00001) {
            // A single 12-unit span starting at 2 gets offset 0, so it samples texture 2–14 and
            // stays centred.
            final double offset = Math.floor((16.0 - size) / 2.0) - min;
            return new double[]{from + offset, to + offset};
        }
        final double centre = (from + to) / 2.0;
        // Repeating panels and spans over 16 use 8-unit tiles starting at min, each with its
        // centre 4 units in; other spans mirror around their own midpoint.
        final double tileCentre = repeatingPanel || size > 16.00001
                ? min + 4.0 + 8.0 * Math.floor((centre - min) / 8.0)
                : (min + max) / 2.0;
        // Within a tile 0–8 this maps 0 to 4, 4 to 8 and 8 to 4, so each half mirrors the middle
        // of the texture.
        return new double[]{8.0 - Math.abs(from - tileCentre), 8.0 - Math.abs(to - tileCentre)};
    }

    /**
     * Adds cuts one border inside every existing cut, plus the midpoints of close pairs, so that
     * every cell lies wholly within a rim zone or wholly outside it.
     */
    private static void expand(final TreeSet<Double> cuts, final double border) {
        final double min = cuts.first();
        final double max = cuts.last();
        // A plane with only the cuts 0 and 16 stays a single cell that samples the whole texture.
        if (cuts.size() == 2 && min == 0.0 && max == 16.0) return;
        final List<Double> original = List.copyOf(cuts);
        for (final double cut : original) {
            if (cut - border > min) cuts.add(cut - border);
            if (cut + border < max) cuts.add(cut + border);
        }
        for (int first = 0; first < original.size(); first++) {
            // With border 1, cuts {0, 8, 16} become {0, 1, 7, 8, 9, 15, 16}; a pair 2 or fewer
            // units apart also gets its midpoint, so each half snaps to a different edge.
            for (int second = first + 1; second < original.size() && original.get(second) - original.get(first) <= 2.0 * border; second++) {
                cuts.add((original.get(first) + original.get(second)) / 2.0);
            }
        }
    }

    private static boolean framed(final String texture) {
        if (!texture.startsWith("minecraft:block/")) return false;
        final String name = texture.substring("minecraft:block/".length());
        return FRAMED.contains(name) || name.equals("glass") || name.equals("tinted_glass") || name.endsWith("_stained_glass");
    }

    /**
     * Texture values may be plain strings or objects with a sprite field; names without a
     * namespace get minecraft:, and # references are left for resolve.
     */
    private static String sprite(final JsonElement value) {
        final String texture = value.isJsonObject() ? value.getAsJsonObject().get("sprite").getAsString() : value.getAsString();
        return texture.contains(":") || texture.startsWith("#") ? texture : "minecraft:" + texture;
    }

    private static String resolve(final JsonObject textures, String texture) {
        int depth = 0;
        while (texture.startsWith("#") && depth++ < 32) texture = sprite(textures.get(texture.substring(1)));
        return texture;
    }

    /**
     * Merges the parent first, then lets child keys win: textures and display are merged entry by
     * entry, while any other key, such as elements, replaces the parent's value wholesale.
     */
    private static JsonObject flatten(final JsonObject model) {
        JsonObject result = new JsonObject();
        if (model.has("parent")) {
            final String parent = model.get("parent").getAsString();
            result = flatten(PARENTS.computeIfAbsent(parent, ESBorderModels::read));
        }
        for (final var entry : model.entrySet()) {
            final String key = entry.getKey();
            if (key.equals("parent")) continue;
            if ((key.equals("textures") || key.equals("display")) && result.has(key)) {
                for (final var child : entry.getValue().getAsJsonObject().entrySet()) {
                    result.getAsJsonObject(key).add(child.getKey(), child.getValue().deepCopy());
                }
            } else result.add(key, entry.getValue().deepCopy());
        }
        return result;
    }

    /**
     * Ids without a namespace default to minecraft; for example block/slab is read from
     * minecraft:models/block/slab.json.
     */
    private static JsonObject read(final String id) {
        final String full = id.contains(":") ? id : "minecraft:" + id;
        final String[] split = full.split(":", 2);
        final Identifier location = Identifier.fromNamespaceAndPath(split[0], "models/" + split[1] + ".json");
        try (final BufferedReader reader = resources.openAsReader(location)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (final IOException exception) {
            throw new IllegalStateException("Cannot read model: " + location, exception);
        }
    }

    /**
     * Reads the first three numbers of a from or to array.
     */
    private static double[] vector(final JsonArray value) {
        return new double[]{value.get(0).getAsDouble(), value.get(1).getAsDouble(), value.get(2).getAsDouble()};
    }

    private static JsonArray array(final double... values) {
        final JsonArray result = new JsonArray();
        for (final double value : values) result.add(value);
        return result;
    }
}
