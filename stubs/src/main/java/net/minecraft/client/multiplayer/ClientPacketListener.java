/** Stand-in for Minecraft's ClientPacketListener: the client's connection to the server and what it received. */
package net.minecraft.client.multiplayer;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.crafting.SelectableRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;

public class ClientPacketListener implements ClientGamePacketListener {
    private final ClientLevel level;
    private ClientRecipeContainer recipes = ClientRecipeContainer.empty();

    public ClientPacketListener(ClientLevel level) { this.level = level; }

    public ClientLevel getLevel() { return level; }

    public HolderLookup.Provider registryAccess() { return level.registryAccess(); }

    public ClientRecipeContainer recipes() { return recipes; }

    /** The recipe sync: the server sends the stonecutter list (every StonecutterRecipe, the mill's included). */
    public void handleUpdateRecipes(SelectableRecipe.SingleInputSet<StonecutterRecipe> stonecutterRecipes) {
        recipes = new ClientRecipeContainer(stonecutterRecipes);
    }

    /** Loads the packet's tag into the block entity at its position, if it is of the packet's type. */
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = level.getBlockEntity(packet.getPos());
        if (blockEntity != null && blockEntity.getType() == packet.getType()) {
            blockEntity.loadWithComponents(TagValueInput.create(registryAccess(), packet.getTag()));
        }
    }
}
