/** Stand-in for Minecraft's Selector: only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch.multipart;

import java.util.Optional;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;

/** One multipart entry: the model applied when the condition holds (always without one). */
public record Selector(Optional<Condition> condition, BlockStateModel.Unbaked variant) {
}
