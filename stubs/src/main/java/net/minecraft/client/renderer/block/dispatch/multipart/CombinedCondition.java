/** Stand-in for Minecraft's CombinedCondition: only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch.multipart;

import java.util.List;

public record CombinedCondition(Operation operation, List<Condition> terms) implements Condition {
    public enum Operation { AND, OR }
}
