/** Stand-in for Minecraft's DataComponents: only what extendedslabs calls. */
package net.minecraft.core.component;

import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class DataComponents {
    /**
     * Each type here carries only a name and is never entered in a registry, unlike the game's
     * registered component types.
     */
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<Tool> TOOL = new DataComponentType<>("tool");
    public static final DataComponentType<TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_DATA =
            new DataComponentType<>("block_entity_data");

    private DataComponents() {}
}
