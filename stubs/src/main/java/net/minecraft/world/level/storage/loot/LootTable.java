/** Stand-in for Minecraft's LootTable: only what extendedslabs calls (a key type). */
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
