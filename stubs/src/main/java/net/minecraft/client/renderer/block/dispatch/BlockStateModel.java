/** Stand-in for Minecraft's BlockStateModel: only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch;

public interface BlockStateModel {
    /** Adds the parts of the variant the random picks (CLIENT group: the baked model's side). */
    void collectParts(net.minecraft.util.RandomSource random, java.util.List<BlockStateModelPart> parts);

    net.minecraft.client.resources.model.sprite.Material.Baked particleMaterial();

    /** The material flags of all parts (bit 0: translucent). */
    int materialFlags();

    /** What a blockstate file names for a state: one variant or a weighted list. */
    interface Unbaked {
    }
}
