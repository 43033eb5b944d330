/** Stand-in for Forge's EventPriority: only what extendedslabs calls. */
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL
}
