/** Stand-in for Minecraft's BuiltInLootTables: only what extendedslabs calls. */
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltInLootTables {
    public static final ResourceKey<LootTable> TILL_ROOTED_DIRT = ResourceKey.create(Registries.LOOT_TABLE,
            Identifier.withDefaultNamespace("gameplay/till/rooted_dirt"));

    private BuiltInLootTables() {}
}
