/** Stand-in for Minecraft's EnvironmentAttributes: only what extendedslabs calls. */
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
    /** True where water evaporates (the Nether); false elsewhere. */
    public static final EnvironmentAttribute<Boolean> WATER_EVAPORATES = new EnvironmentAttribute<>("gameplay/water_evaporates", false);

    private EnvironmentAttributes() {}
}
