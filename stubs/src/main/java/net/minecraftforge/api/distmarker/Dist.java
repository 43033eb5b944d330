/** Stand-in for Forge's Dist: only what extendedslabs calls. */
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
