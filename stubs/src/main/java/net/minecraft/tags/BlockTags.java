/** Stand-in for Minecraft's BlockTags: only what extendedslabs calls, with the members of the vanilla tags it reads. */
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final TagKey<Block> FENCES = create("fences");
    public static final TagKey<Block> AIR = create("air");
    /** Members per tag; a test may add to a set. Filled on first use, once Blocks has registered the vanilla blocks. */
    private static Map<TagKey<Block>, Set<Block>> members;

    private BlockTags() {}

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }

    public static synchronized Map<TagKey<Block>, Set<Block>> members() {
        if (members == null) {
            members = new HashMap<>();
            members.put(AIR, new HashSet<>(Set.of(Blocks.AIR)));
            // Vanilla's #fences: the wooden fences and the nether brick fence, all named <wood>_fence.
            Set<Block> fences = new HashSet<>();
            for (Block block : BuiltInRegistries.BLOCK) {
                Identifier id = BuiltInRegistries.BLOCK.getKey(block);
                if (id.getNamespace().equals("minecraft") && id.getPath().endsWith("_fence")) fences.add(block);
            }
            members.put(FENCES, fences);
        }
        return members;
    }

    public static boolean isIn(TagKey<Block> tag, Block block) {
        return members().getOrDefault(tag, Set.of()).contains(block);
    }
}
