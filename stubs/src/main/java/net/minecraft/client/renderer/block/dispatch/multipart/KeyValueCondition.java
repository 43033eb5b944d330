/** Stand-in for Minecraft's KeyValueCondition: only what extendedslabs calls. */
package net.minecraft.client.renderer.block.dispatch.multipart;

import java.util.Map;

/** Property name to its test as written in the file: "a", "a|b", or negated "!a". */
public record KeyValueCondition(Map<String, String> tests) implements Condition {
}
