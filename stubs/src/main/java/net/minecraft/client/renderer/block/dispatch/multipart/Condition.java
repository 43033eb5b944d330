/** Stand-in for Minecraft's multipart Condition: only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch.multipart;

/** The "when" of a multipart selector. */
public interface Condition {
}
