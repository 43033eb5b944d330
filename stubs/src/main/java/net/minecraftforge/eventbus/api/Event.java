/** Stand-in for Forge's Event: only what extendedslabs calls. */
package net.minecraftforge.eventbus.api;

/** Forge's events ride on a real net.neoforged bus in the stand-in, so they are its events too. */
public abstract class Event extends net.neoforged.bus.api.Event {
}
