/** Stand-in for Minecraft's EnvironmentAttributeSystem: a level's attribute values, the default unless set. */
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class EnvironmentAttributeSystem {
    private final Map<EnvironmentAttribute<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        return values.containsKey(attribute) ? (T) values.get(attribute) : attribute.defaultValue();
    }

    /** Stand-in only: a test sets the level-wide value (e.g. WATER_EVAPORATES true for a Nether level). */
    public <T> void set(EnvironmentAttribute<T> attribute, T value) { values.put(attribute, value); }
}
