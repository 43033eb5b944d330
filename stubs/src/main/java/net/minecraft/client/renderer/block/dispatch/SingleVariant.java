/** Stand-in for Minecraft's SingleVariant: only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch;

public class SingleVariant {
    public record Unbaked(Variant variant) implements BlockStateModel.Unbaked {
    }
}
