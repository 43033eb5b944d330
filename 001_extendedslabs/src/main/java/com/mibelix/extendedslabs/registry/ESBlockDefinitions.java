package com.mibelix.extendedslabs.registry;

import com.mibelix.extendedslabs.blocks.ESBonemealShapes;
import com.mibelix.extendedslabs.blocks.ESPButtonBlock;
import com.mibelix.extendedslabs.blocks.ESPCornerBlock;
import com.mibelix.extendedslabs.blocks.ESPPressurePlateBlock;
import com.mibelix.extendedslabs.blocks.ESPStairBlock;
import com.mibelix.extendedslabs.blocks.ESPVerticalSlabBlock;
import com.mibelix.extendedslabs.platform.ModRegistry;
import com.mibelix.extendedslabs.platform.PlatformRegistry;
import com.mibelix.extendedslabs.platform.RegistrySupplier;
import com.mibelix.extendedslabs.util.ESBlockRules;
import com.mibelix.extendedslabs.util.ESRedstoneLamps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.PushReaction;

/**
 * The block families: one per source material, with every shape of BlockType. A shape vanilla
 * already has (stone_slab, oak_fence...) is that vanilla block; every other shape is registered
 * here as a copy of its source, with the source's rules attached.
 */
public final class ESBlockDefinitions {
    public static final ModRegistry<Block> BLOCKS = PlatformRegistry.create(Registries.BLOCK);
    public static final ModRegistry<Item> ITEMS = PlatformRegistry.create(Registries.ITEM);

    private static final List<BlockFamily> FAMILIES = new ArrayList<>();
    private static final List<BlockDefinition> DEFINITIONS = new ArrayList<>();

    static {
        for (Block source : List.of(
            // Stones, bricks and the stone-like blocks of the stonecutter's sound types.
            Blocks.STONE, Blocks.COBBLESTONE, Blocks.SMOOTH_STONE, Blocks.STONE_BRICKS, Blocks.ANDESITE,
            Blocks.POLISHED_ANDESITE, Blocks.DIORITE, Blocks.POLISHED_DIORITE, Blocks.GRANITE,
            Blocks.POLISHED_GRANITE, Blocks.DEEPSLATE, Blocks.COBBLED_DEEPSLATE, Blocks.POLISHED_DEEPSLATE,
            Blocks.TUFF, Blocks.CALCITE, Blocks.DRIPSTONE_BLOCK, Blocks.BASALT, Blocks.POLISHED_BASALT,
            Blocks.SMOOTH_BASALT, Blocks.MUD, Blocks.PACKED_MUD, Blocks.MUD_BRICKS, Blocks.NETHERRACK,
            Blocks.NETHER_BRICKS, Blocks.RED_NETHER_BRICKS, Blocks.BLACKSTONE, Blocks.POLISHED_BLACKSTONE,
            Blocks.POLISHED_BLACKSTONE_BRICKS, Blocks.END_STONE, Blocks.END_STONE_BRICKS, Blocks.PURPUR_BLOCK,
            // Planks, wood and hyphae; the stripped ones are the axe's targets.
            Blocks.OAK_PLANKS, Blocks.SPRUCE_PLANKS, Blocks.BIRCH_PLANKS, Blocks.JUNGLE_PLANKS,
            Blocks.ACACIA_PLANKS, Blocks.DARK_OAK_PLANKS, Blocks.MANGROVE_PLANKS, Blocks.CRIMSON_PLANKS,
            Blocks.WARPED_PLANKS, Blocks.OAK_WOOD, Blocks.SPRUCE_WOOD, Blocks.BIRCH_WOOD, Blocks.JUNGLE_WOOD,
            Blocks.ACACIA_WOOD, Blocks.DARK_OAK_WOOD, Blocks.MANGROVE_WOOD, Blocks.CRIMSON_HYPHAE,
            Blocks.WARPED_HYPHAE, Blocks.STRIPPED_OAK_WOOD, Blocks.STRIPPED_SPRUCE_WOOD,
            Blocks.STRIPPED_BIRCH_WOOD, Blocks.STRIPPED_JUNGLE_WOOD, Blocks.STRIPPED_ACACIA_WOOD,
            Blocks.STRIPPED_DARK_OAK_WOOD, Blocks.STRIPPED_MANGROVE_WOOD, Blocks.STRIPPED_CRIMSON_HYPHAE,
            Blocks.STRIPPED_WARPED_HYPHAE,
            // Soils and the materials with rules of their own.
            Blocks.DIRT, Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT, Blocks.PODZOL, Blocks.GRASS_BLOCK,
            Blocks.MYCELIUM, Blocks.DIRT_PATH, Blocks.CRIMSON_NYLIUM, Blocks.WARPED_NYLIUM, Blocks.MOSS_BLOCK,
            Blocks.PALE_MOSS_BLOCK, Blocks.SAND, Blocks.RED_SAND, Blocks.GRAVEL, Blocks.SOUL_SAND,
            Blocks.SOUL_SOIL, Blocks.MAGMA_BLOCK, Blocks.SPONGE, Blocks.WET_SPONGE, Blocks.HAY_BLOCK,
            Blocks.SNOW_BLOCK,
            // Leaves and mushroom blocks.
            Blocks.OAK_LEAVES, Blocks.SPRUCE_LEAVES, Blocks.BIRCH_LEAVES, Blocks.JUNGLE_LEAVES,
            Blocks.ACACIA_LEAVES, Blocks.DARK_OAK_LEAVES, Blocks.MANGROVE_LEAVES, Blocks.BROWN_MUSHROOM_BLOCK,
            Blocks.RED_MUSHROOM_BLOCK, Blocks.MUSHROOM_STEM,
            // Ores, lights and redstone.
            Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE,
            Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE, Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE,
            Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE, Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE,
            Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE, Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
            Blocks.NETHER_GOLD_ORE, Blocks.NETHER_QUARTZ_ORE, Blocks.GLOWSTONE, Blocks.SEA_LANTERN,
            Blocks.REDSTONE_LAMP, Blocks.REDSTONE_BLOCK,
            // Copper, in the order of ESCopperFamilies.
            Blocks.COPPER_BLOCK, Blocks.EXPOSED_COPPER, Blocks.WEATHERED_COPPER, Blocks.OXIDIZED_COPPER,
            Blocks.WAXED_COPPER_BLOCK, Blocks.WAXED_EXPOSED_COPPER, Blocks.WAXED_WEATHERED_COPPER,
            Blocks.WAXED_OXIDIZED_COPPER,
            // Glass.
            Blocks.GLASS, Blocks.TINTED_GLASS, Blocks.WHITE_STAINED_GLASS, Blocks.ORANGE_STAINED_GLASS,
            Blocks.MAGENTA_STAINED_GLASS, Blocks.LIGHT_BLUE_STAINED_GLASS, Blocks.YELLOW_STAINED_GLASS,
            Blocks.LIME_STAINED_GLASS, Blocks.PINK_STAINED_GLASS, Blocks.GRAY_STAINED_GLASS,
            Blocks.LIGHT_GRAY_STAINED_GLASS, Blocks.CYAN_STAINED_GLASS, Blocks.PURPLE_STAINED_GLASS,
            Blocks.BLUE_STAINED_GLASS, Blocks.BROWN_STAINED_GLASS, Blocks.GREEN_STAINED_GLASS,
            Blocks.RED_STAINED_GLASS, Blocks.BLACK_STAINED_GLASS)) {
            family(source);
        }
    }

    private ESBlockDefinitions() {}

    /**
     * Empty on purpose: calling it loads the class, which runs the static registrations above.
     */
    public static void init() {}

    public static List<BlockFamily> families() { return Collections.unmodifiableList(FAMILIES); }

    /** The shapes registered here, family by family, in BlockType order. */
    public static List<BlockDefinition> blocks() { return Collections.unmodifiableList(DEFINITIONS); }

    /** The creative tab's items: the slab mill, then every shape in the order of blocks(). */
    public static List<RegistrySupplier<Item>> orderedItems() {
        List<RegistrySupplier<Item>> items = new ArrayList<>();
        items.add(ESCutter.ITEM);
        for (BlockDefinition definition : DEFINITIONS) items.add(definition.item());
        return items;
    }

    private static void family(Block source) {
        String id = BuiltInRegistries.BLOCK.getKey(source).getPath();
        // The vanilla slab names the family: oak_planks gives oak, stone_bricks gives stone_brick.
        // Without a vanilla slab the source's own id is used, as in hay_block_slab.
        String trimmed = id.replaceFirst("(_planks|_block|s)$", "");
        String base = BuiltInRegistries.BLOCK.containsKey(Identifier.withDefaultNamespace(trimmed + "_slab")) ? trimmed : id;
        FAMILIES.add(new BlockFamily(source,
                shape(source, base + "_slab", BlockType.SLAB),
                shape(source, "vertical_" + base + "_slab", BlockType.VERTICAL_SLAB),
                shape(source, base + "_stairs", BlockType.STAIRS),
                shape(source, base + "_corner", BlockType.CORNER),
                shape(source, base + "_wall", BlockType.WALL),
                shape(source, base + "_fence", BlockType.FENCE),
                shape(source, base + "_fence_gate", BlockType.FENCE_GATE),
                shape(source, base + "_button", BlockType.BUTTON),
                shape(source, base + "_pressure_plate", BlockType.PRESSURE_PLATE)));
    }

    /**
     * The vanilla block of this id, or a new copy of the source under extendedslabs:<id>. Lamp
     * and redstone ore copies are made inside ESRedstoneLamps.create, which gives them LIT.
     */
    private static RegistrySupplier<Block> shape(Block source, String id, BlockType type) {
        Block vanilla = BuiltInRegistries.BLOCK.getOptional(Identifier.withDefaultNamespace(id)).orElse(null);
        if (vanilla != null) return RegistrySupplier.of(vanilla);
        Identifier key = Identifier.fromNamespaceAndPath("extendedslabs", id);
        RegistrySupplier<Block> block = BLOCKS.register(id, () -> ESGlassBlocks.attach(ESBlockRules.attach(
                ESRedstoneLamps.create(source, () -> create(source, type,
                        BlockBehaviour.Properties.ofFullCopy(source).setId(ResourceKey.create(Registries.BLOCK, key)))),
                source, type), source));
        RegistrySupplier<Item> item = ITEMS.register(id, () -> new BlockItem(block.get(),
                new Item.Properties().setId(ResourceKey.create(Registries.ITEM, key)).useBlockDescriptionPrefix()));
        DEFINITIONS.add(new BlockDefinition(source, block, item, type, id));
        return block;
    }

    /** Buttons and plates of wood, hyphae and planks act as wooden ones, all others as stone ones. */
    private static Block create(Block source, BlockType type, BlockBehaviour.Properties properties) {
        String id = BuiltInRegistries.BLOCK.getKey(source).getPath();
        boolean wooden = id.endsWith("_planks") || id.endsWith("_wood") || id.endsWith("_hyphae");
        BlockSetType set = wooden ? BlockSetType.OAK : BlockSetType.STONE;
        return switch (type) {
            case SLAB -> new ESBonemealShapes.Slab(properties);
            case VERTICAL_SLAB -> new ESPVerticalSlabBlock(properties);
            case STAIRS -> new ESPStairBlock(source.defaultBlockState(), properties);
            case CORNER -> new ESPCornerBlock(properties);
            case WALL -> new ESBonemealShapes.Wall(properties);
            case FENCE -> new ESBonemealShapes.Fence(properties);
            case FENCE_GATE -> new ESBonemealShapes.FenceGate(WoodType.OAK, properties);
            case BUTTON -> new ESPButtonBlock(set, wooden ? 30 : 20,
                    properties.noCollision().pushReaction(PushReaction.DESTROY));
            case PRESSURE_PLATE -> new ESPPressurePlateBlock(set,
                    properties.noCollision().pushReaction(PushReaction.DESTROY));
        };
    }

    public enum BlockType { SLAB, VERTICAL_SLAB, STAIRS, CORNER, WALL, FENCE, FENCE_GATE, BUTTON, PRESSURE_PLATE }

    /** Each shape is null where the family lacks it, and a vanilla block where vanilla has it. */
    public record BlockFamily(Block originalBlock, RegistrySupplier<Block> slab, RegistrySupplier<Block> verticalSlab,
            RegistrySupplier<Block> stairs, RegistrySupplier<Block> corner, RegistrySupplier<Block> wall,
            RegistrySupplier<Block> fence, RegistrySupplier<Block> fenceGate, RegistrySupplier<Block> button,
            RegistrySupplier<Block> pressurePlate) {}

    /** One shape registered here; id is its path under extendedslabs. */
    public record BlockDefinition(Block originalBlock, RegistrySupplier<Block> block, RegistrySupplier<Item> item,
            BlockType type, String id) {}
}
