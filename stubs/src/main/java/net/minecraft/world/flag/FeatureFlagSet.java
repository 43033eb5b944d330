/** Stand-in for Minecraft's FeatureFlagSet: only what extendedslabs calls. */
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    private final Set<String> flags;

    FeatureFlagSet(Set<String> flags) { this.flags = Set.copyOf(flags); }

    public boolean contains(String flag) { return flags.contains(flag); }

    @Override
    public String toString() { return "FeatureFlagSet" + flags; }
}
