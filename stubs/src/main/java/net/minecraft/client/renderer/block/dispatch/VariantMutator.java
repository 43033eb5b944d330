/** Stand-in for Minecraft's VariantMutator: only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch;

import java.util.function.UnaryOperator;

@FunctionalInterface
public interface VariantMutator extends UnaryOperator<Variant> {
}
