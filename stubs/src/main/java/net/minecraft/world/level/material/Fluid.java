/** Stand-in for Minecraft's Fluid: only what extendedslabs calls. */
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private FluidState defaultState;

    /** Source fluids hold 8, the others have no default amount; made on first use (after subclass fields). */
    public FluidState defaultFluidState() {
        if (defaultState == null) defaultState = new FluidState(this, isSource() ? 8 : 0, false);
        return defaultState;
    }

    /** The name of the fluid kind ("water", "lava", "empty"), as vanilla's fluid tags group them. */
    protected abstract String kind();

    protected abstract boolean isSource();

    protected abstract BlockState createLegacyBlock(FluidState state);

    public boolean isSame(Fluid fluid) { return fluid == this || fluid.kind().equals(kind()); }

    /** Vanilla's fluid tags: #water holds water and flowing water, #lava the two lavas. */
    public boolean is(TagKey<Fluid> tag) {
        return tag.location().getNamespace().equals("minecraft") && tag.location().getPath().equals(kind());
    }
}
