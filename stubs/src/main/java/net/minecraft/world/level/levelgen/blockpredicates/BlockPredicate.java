/** Stand-in for Minecraft's BlockPredicate: only what extendedslabs calls. */
package net.minecraft.world.level.levelgen.blockpredicates;

import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;

/**
 * Tested against a LevelReader here, while Minecraft's BlockPredicate takes a WorldGenLevel.
 */
public interface BlockPredicate extends BiPredicate<LevelReader, BlockPos> {
    static BlockPredicate matchesBlocks(Block... blocks) {
        // Set.of throws on a repeated block and keeps no order, so the stored list may come out
        // reordered; Minecraft's predicate accepts repeats.
        Set<Block> set = Set.of(blocks);
        return new MatchingBlocks(List.copyOf(set), (level, pos) -> set.contains(level.getBlockState(pos).getBlock()));
    }

    /** The block one step toward the direction is in the tag. */
    static BlockPredicate matchesTag(Direction offset, TagKey<Block> tag) {
        return new MatchingTag(offset, tag, (level, pos) -> level.getBlockState(pos.relative(offset)).is(tag));
    }

    static BlockPredicate allOf(BlockPredicate... predicates) {
        List<BlockPredicate> all = List.of(predicates);
        return new AllOf(all, (level, pos) -> all.stream().allMatch(predicate -> predicate.test(level, pos)));
    }

    record MatchingBlocks(List<Block> blocks, BiPredicate<LevelReader, BlockPos> test) implements BlockPredicate {
        @Override public boolean test(LevelReader level, BlockPos pos) { return test.test(level, pos); }
    }

    record MatchingTag(Direction offset, TagKey<Block> tag, BiPredicate<LevelReader, BlockPos> test) implements BlockPredicate {
        @Override public boolean test(LevelReader level, BlockPos pos) { return test.test(level, pos); }
    }

    record AllOf(List<BlockPredicate> predicates, BiPredicate<LevelReader, BlockPos> test) implements BlockPredicate {
        @Override public boolean test(LevelReader level, BlockPos pos) { return test.test(level, pos); }
    }
}
