/** Stand-in for Minecraft's PushReaction: only what extendedslabs calls. */
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY, IMMOVEABLE
}
