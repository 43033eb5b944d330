package com.mibelix.extendedslabs.blocks.shapes;

import net.minecraft.util.StringRepresentable;

/**
 * How a vertical slab joins its neighbours, as vanilla stairs do: straight, or turned into an
 * inner (three quarters) or outer (one quarter) corner on its left or right.
 */
public enum VerticalSlabShape implements StringRepresentable {
    STRAIGHT("straight"),
    INNER_LEFT("inner_left"),
    INNER_RIGHT("inner_right"),
    OUTER_LEFT("outer_left"),
    OUTER_RIGHT("outer_right");

    private final String name;

    VerticalSlabShape(String name) { this.name = name; }

    @Override
    public String getSerializedName() { return name; }

    @Override
    public String toString() { return name; }
}
