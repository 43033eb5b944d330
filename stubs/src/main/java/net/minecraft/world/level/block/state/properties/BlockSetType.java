/** Stand-in for Minecraft's BlockSetType: only what extendedslabs calls. */
package net.minecraft.world.level.block.state.properties;

import net.minecraft.world.level.block.SoundType;

/**
 * This stub keeps only the name, the arrow flag, the pressure plate sensitivity and the sound
 * type. Minecraft's record also holds the hand and wind charge opening flags and the door,
 * trapdoor, pressure plate and button sound events.
 */
public record BlockSetType(String name, boolean canButtonBeActivatedByArrows,
        BlockSetType.PressurePlateSensitivity pressurePlateSensitivity, SoundType soundType) {
    public static final BlockSetType IRON = new BlockSetType("iron", false, PressurePlateSensitivity.EVERYTHING, SoundType.METAL);
    public static final BlockSetType COPPER = new BlockSetType("copper", true, PressurePlateSensitivity.EVERYTHING, SoundType.COPPER);
    public static final BlockSetType GOLD = new BlockSetType("gold", false, PressurePlateSensitivity.EVERYTHING, SoundType.METAL);
    public static final BlockSetType STONE = new BlockSetType("stone", false, PressurePlateSensitivity.MOBS, SoundType.STONE);
    public static final BlockSetType POLISHED_BLACKSTONE = new BlockSetType("polished_blackstone", false, PressurePlateSensitivity.MOBS, SoundType.STONE);
    public static final BlockSetType OAK = wood("oak", SoundType.WOOD);
    public static final BlockSetType SPRUCE = wood("spruce", SoundType.WOOD);
    public static final BlockSetType BIRCH = wood("birch", SoundType.WOOD);
    public static final BlockSetType ACACIA = wood("acacia", SoundType.WOOD);
    public static final BlockSetType CHERRY = wood("cherry", SoundType.CHERRY_WOOD);
    public static final BlockSetType JUNGLE = wood("jungle", SoundType.WOOD);
    public static final BlockSetType DARK_OAK = wood("dark_oak", SoundType.WOOD);
    public static final BlockSetType PALE_OAK = wood("pale_oak", SoundType.WOOD);
    public static final BlockSetType CRIMSON = wood("crimson", SoundType.NETHER_WOOD);
    public static final BlockSetType WARPED = wood("warped", SoundType.NETHER_WOOD);
    public static final BlockSetType MANGROVE = wood("mangrove", SoundType.WOOD);
    public static final BlockSetType BAMBOO = wood("bamboo", SoundType.BAMBOO_WOOD);

    private static BlockSetType wood(String name, SoundType sound) {
        return new BlockSetType(name, true, PressurePlateSensitivity.EVERYTHING, sound);
    }

    public enum PressurePlateSensitivity { EVERYTHING, MOBS }
}
