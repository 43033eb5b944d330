/** Stand-in for Minecraft's RuleBasedStateProvider: the provider of the first rule whose predicate holds. */
package net.minecraft.world.level.levelgen.feature.stateproviders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;

public class RuleBasedStateProvider extends BlockStateProvider {
    private final List<Rule> rules;

    private RuleBasedStateProvider(List<Rule> rules) { this.rules = List.copyOf(rules); }

    public static Builder builder() { return new Builder(); }

    public List<Rule> rules() { return rules; }

    /** Null when no rule holds. */
    @Override
    public BlockState getState(LevelReader level, RandomSource random, BlockPos pos) {
        for (Rule rule : rules) if (rule.ifTrue().test(level, pos)) return rule.then().getState(level, random, pos);
        return null;
    }

    public record Rule(BlockPredicate ifTrue, BlockStateProvider then) {}

    public static class Builder {
        private final List<Rule> rules = new ArrayList<>();

        public Builder ifTrueThenProvide(BlockPredicate ifTrue, BlockStateProvider then) {
            rules.add(new Rule(ifTrue, then));
            return this;
        }

        public RuleBasedStateProvider build() { return new RuleBasedStateProvider(rules); }
    }
}
