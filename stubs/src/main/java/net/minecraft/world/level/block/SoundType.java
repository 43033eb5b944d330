/** Stand-in for Minecraft's SoundType: only what extendedslabs calls. */
package net.minecraft.world.level.block;

/** A block's sound group; vanilla's groups are told apart by identity, as the mod compares them. */
public class SoundType {
    /**
     * Each group here holds only a name, with volume and pitch both 1; vanilla's groups also carry
     * break, step, place, hit and fall sounds, which this stub lacks.
     */
    public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType WOOD = new SoundType("wood", 1.0F, 1.0F);
    public static final SoundType GRAVEL = new SoundType("gravel", 1.0F, 1.0F);
    public static final SoundType GRASS = new SoundType("grass", 1.0F, 1.0F);
    public static final SoundType SAND = new SoundType("sand", 1.0F, 1.0F);
    public static final SoundType SNOW = new SoundType("snow", 1.0F, 1.0F);
    public static final SoundType GLASS = new SoundType("glass", 1.0F, 1.0F);
    public static final SoundType METAL = new SoundType("metal", 1.0F, 1.0F);
    public static final SoundType COPPER = new SoundType("copper", 1.0F, 1.0F);
    public static final SoundType LANTERN = new SoundType("lantern", 1.0F, 1.0F);
    public static final SoundType CHAIN = new SoundType("chain", 1.0F, 1.0F);
    public static final SoundType WOOL = new SoundType("wool", 1.0F, 1.0F);
    public static final SoundType CHERRY_WOOD = new SoundType("cherry_wood", 1.0F, 1.0F);
    public static final SoundType NETHER_WOOD = new SoundType("nether_wood", 1.0F, 1.0F);
    public static final SoundType BAMBOO_WOOD = new SoundType("bamboo_wood", 1.0F, 1.0F);
    public static final SoundType STEM = new SoundType("stem", 1.0F, 1.0F);
    public static final SoundType NYLIUM = new SoundType("nylium", 1.0F, 1.0F);
    public static final SoundType NETHERRACK = new SoundType("netherrack", 1.0F, 1.0F);
    public static final SoundType NETHER_BRICKS = new SoundType("nether_bricks", 1.0F, 1.0F);
    public static final SoundType NETHER_ORE = new SoundType("nether_ore", 1.0F, 1.0F);
    public static final SoundType NETHER_GOLD_ORE = new SoundType("nether_gold_ore", 1.0F, 1.0F);
    public static final SoundType SOUL_SAND = new SoundType("soul_sand", 1.0F, 1.0F);
    public static final SoundType SOUL_SOIL = new SoundType("soul_soil", 1.0F, 1.0F);
    public static final SoundType BASALT = new SoundType("basalt", 1.0F, 1.0F);
    public static final SoundType CALCITE = new SoundType("calcite", 1.0F, 1.0F);
    public static final SoundType DRIPSTONE_BLOCK = new SoundType("dripstone_block", 1.0F, 1.0F);
    public static final SoundType TUFF = new SoundType("tuff", 1.0F, 1.0F);
    public static final SoundType POLISHED_TUFF = new SoundType("polished_tuff", 1.0F, 1.0F);
    public static final SoundType TUFF_BRICKS = new SoundType("tuff_bricks", 1.0F, 1.0F);
    public static final SoundType DEEPSLATE = new SoundType("deepslate", 1.0F, 1.0F);
    public static final SoundType POLISHED_DEEPSLATE = new SoundType("polished_deepslate", 1.0F, 1.0F);
    public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks", 1.0F, 1.0F);
    public static final SoundType DEEPSLATE_TILES = new SoundType("deepslate_tiles", 1.0F, 1.0F);
    public static final SoundType MUD = new SoundType("mud", 1.0F, 1.0F);
    public static final SoundType MUD_BRICKS = new SoundType("mud_bricks", 1.0F, 1.0F);
    public static final SoundType PACKED_MUD = new SoundType("packed_mud", 1.0F, 1.0F);
    public static final SoundType MOSS = new SoundType("moss", 1.0F, 1.0F);
    public static final SoundType MOSS_CARPET = new SoundType("moss_carpet", 1.0F, 1.0F);
    public static final SoundType ROOTED_DIRT = new SoundType("rooted_dirt", 1.0F, 1.0F);
    public static final SoundType AZALEA_LEAVES = new SoundType("azalea_leaves", 1.0F, 1.0F);
    public static final SoundType CHERRY_LEAVES = new SoundType("cherry_leaves", 1.0F, 1.0F);
    public static final SoundType WET_GRASS = new SoundType("wet_grass", 1.0F, 1.0F);
    public static final SoundType CROP = new SoundType("crop", 1.0F, 1.0F);
    public static final SoundType HANGING_ROOTS = new SoundType("hanging_roots", 1.0F, 1.0F);
    public static final SoundType BAMBOO = new SoundType("bamboo", 1.0F, 1.0F);
    public static final SoundType SAPLING = new SoundType("sapling", 1.0F, 1.0F);
    public static final SoundType VINE = new SoundType("vine", 1.0F, 1.0F);
    public static final SoundType WEEPING_VINES = new SoundType("weeping_vines", 1.0F, 1.0F);
    public static final SoundType TWISTING_VINES = new SoundType("twisting_vines", 1.0F, 1.0F);
    public static final SoundType CANDLE = new SoundType("candle", 1.0F, 1.0F);
    public static final SoundType CAKE = new SoundType("cake", 1.0F, 1.0F);
    public static final SoundType DECORATED_POT = new SoundType("decorated_pot", 1.0F, 1.0F);
    public static final SoundType SHROOMLIGHT = new SoundType("shroomlight", 1.0F, 1.0F);
    public static final SoundType AMETHYST = new SoundType("amethyst", 1.0F, 1.0F);
    public static final SoundType RESIN_BRICKS = new SoundType("resin_bricks", 1.0F, 1.0F);
    public static final SoundType SCULK_VEIN = new SoundType("sculk_vein", 1.0F, 1.0F);
    public static final SoundType GLOW_LICHEN = new SoundType("glow_lichen", 1.0F, 1.0F);
    public static final SoundType BIG_DRIPLEAF = new SoundType("big_dripleaf", 1.0F, 1.0F);
    public static final SoundType POINTED_DRIPSTONE = new SoundType("pointed_dripstone", 1.0F, 1.0F);
    public static final SoundType LILY_PAD = new SoundType("lily_pad", 1.0F, 1.0F);
    public static final SoundType HANGING_SIGN = new SoundType("hanging_sign", 1.0F, 1.0F);
    public static final SoundType NETHER_WOOD_HANGING_SIGN = new SoundType("nether_wood_hanging_sign", 1.0F, 1.0F);
    public static final SoundType BAMBOO_WOOD_HANGING_SIGN = new SoundType("bamboo_wood_hanging_sign", 1.0F, 1.0F);
    public static final SoundType CHERRY_WOOD_HANGING_SIGN = new SoundType("cherry_wood_hanging_sign", 1.0F, 1.0F);
    public static final SoundType STONE_BUTTON = new SoundType("stone_button", 1.0F, 1.0F);

    private final String name;
    private final float volume;
    private final float pitch;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    public float getVolume() { return volume; }

    public float getPitch() { return pitch; }

    @Override
    public String toString() { return "SoundType{" + name + "}"; }
}
