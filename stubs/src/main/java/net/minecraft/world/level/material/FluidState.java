/** Stand-in for Minecraft's FluidState: only what extendedslabs calls. */
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean falling;

    /**
     * Amount and falling are plain fields here; Minecraft's FluidState is a StateHolder that keeps
     * them in the LEVEL and FALLING properties.
     */
    FluidState(Fluid type, int amount, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.falling = falling;
    }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean isSource() { return type.isSource(); }

    public boolean isFalling() { return falling; }

    public int getAmount() { return amount; }

    public boolean isFull() { return amount == 8; }

    public float getOwnHeight() { return amount / 9.0F; }

    public boolean is(Fluid fluid) { return type == fluid; }

    public boolean is(TagKey<Fluid> tag) { return type.is(tag); }

    public BlockState createLegacyBlock() { return type.createLegacyBlock(this); }

    /** The fluid's volume in its cell: full height when falling or when the same fluid lies above. */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        if (isEmpty()) return Shapes.empty();
        boolean full = falling || amount == 8 && type.isSame(level.getFluidState(pos.above()).getType());
        return full ? Shapes.block() : Shapes.box(0, 0, 0, 1, getOwnHeight(), 1);
    }

    @Override
    public String toString() { return "FluidState{" + type + ", amount=" + amount + (falling ? ", falling" : "") + "}"; }
}
