/** Stand-in for Minecraft's Items: only what extendedslabs calls. */
package net.minecraft.world.item;

import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = registerAir();
    public static final Item SNOW_BLOCK = registerBlock(Blocks.SNOW_BLOCK);
    public static final Item GRANITE_SLAB = registerBlock(Blocks.GRANITE_SLAB);
    public static final Item STONECUTTER = registerBlock(Blocks.STONECUTTER);
    public static final Item HANGING_ROOTS = registerBlock(Blocks.HANGING_ROOTS);
    public static final Item COPPER_INGOT = registerItem("copper_ingot");
    public static final Item WATER_BUCKET = registerItem("water_bucket");
    public static final Item LAVA_BUCKET = registerItem("lava_bucket");

    /** Vanilla blocks that have no item of their own in Minecraft. */
    private static final Set<String> NO_ITEM = Set.of("water", "lava", "fire", "soul_fire", "bubble_column",
            "moving_piston", "piston_head", "redstone_wire", "tripwire", "frosted_ice", "nether_portal", "end_portal",
            "end_gateway", "tall_seagrass", "big_dripleaf_stem", "cave_vines", "cocoa", "sweet_berry_bush", "wheat",
            "carrots", "potatoes", "beetroots", "melon_stem", "pumpkin_stem", "torchflower_crop", "pitcher_crop");
    private static final List<String> NO_ITEM_PARTS = List.of("wall_torch", "wall_sign", "wall_hanging_sign",
            "wall_banner", "wall_head", "wall_skull", "wall_fan", "potted_", "attached_", "_plant", "_air");

    static {
        // Every other vanilla block gets its block item, as Minecraft registers one for each.
        for (Block block : List.copyOf(BuiltInRegistries.BLOCK.stream().toList())) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            if (id.getNamespace().equals("minecraft") && !Item.BY_BLOCK.containsKey(block) && hasItem(id.getPath())) {
                // Each such block gets a plain BlockItem here, while Minecraft gives some blocks
                // their own item classes, such as beds, doors and torches.
                registerBlock(block);
            }
        }
    }

    private Items() {}

    private static boolean hasItem(String path) {
        return !NO_ITEM.contains(path) && NO_ITEM_PARTS.stream().noneMatch(path::contains);
    }

    /** A block item with the block's id, registered under that id. */
    public static Item registerBlock(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        return Registry.register(BuiltInRegistries.ITEM, key,
                new BlockItem(block, new Item.Properties().setId(key).useBlockDescriptionPrefix()));
    }

    public static Item registerItem(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
    }

    /** Air's item is a plain item that stands for the air block. */
    private static Item registerAir() {
        // A plain Item here, whereas Minecraft's air item is an AirItem that holds the air block.
        Item air = registerItem("air");
        Item.BY_BLOCK.put(Blocks.AIR, air);
        return air;
    }
}
