/** Stand-in for NeoForge's IModBusEvent: only what extendedslabs calls. */
package net.neoforged.fml.event;

/** Marks the events of the mod bus; the stand-in host's mod bus accepts only these. */
public interface IModBusEvent {
}
