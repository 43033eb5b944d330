/** Stand-in for Minecraft's BlockEntity: only what extendedslabs calls. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
        if (!type.isValid(state)) throw new IllegalStateException("Invalid block entity " + getClass().getName() + " state " + state);
    }

    public BlockEntityType<?> getType() { return type; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public boolean hasLevel() { return level != null; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    /** Minecraft marks the chunk as unsaved here; the stand-in has no chunks to mark. */
    public void setChanged() {}

    public boolean isRemoved() { return remove; }

    public void setRemoved() { this.remove = true; }

    public void clearRemoved() { this.remove = false; }

    protected void loadAdditional(ValueInput input) {}

    protected void saveAdditional(ValueOutput output) {}

    /** Reads this block entity's own data (what saveAdditional wrote). */
    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }

    public final void loadCustomOnly(ValueInput input) { loadAdditional(input); }

    /**
     * Minecraft also writes the data components here; this stub writes only saveAdditional's data,
     * the same as saveCustomOnly.
     */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) { return saveCustomOnly(registries); }

    /** The data of saveAdditional alone, with no id or position. */
    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        TagValueOutput output = TagValueOutput.createWithContext(registries);
        saveAdditional(output);
        return output.buildResult();
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
}
