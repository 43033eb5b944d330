/** Stand-in for Minecraft's ModelInstance: only what extendedslabs calls. */
package net.minecraft.client.data.models.model;

import com.google.gson.JsonElement;

import java.util.function.Supplier;

/** A model file's JSON, made when written. */
@FunctionalInterface
public interface ModelInstance extends Supplier<JsonElement> {
}
