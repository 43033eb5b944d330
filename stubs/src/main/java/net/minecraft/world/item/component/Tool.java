/** Stand-in for Minecraft's Tool: only what extendedslabs calls. */
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock, boolean canDestroyBlocksInCreative) {
    /** The first rule that covers the state and says whether it drops decides; none means no. */
    public boolean isCorrectForDrops(BlockState state) {
        for (Rule rule : rules) {
            if (rule.correctForDrops().isPresent() && rule.blocks().contains(state.getBlock())) {
                return rule.correctForDrops().get();
            }
        }
        return false;
    }

    /** The blocks a rule covers, as a plain set (Minecraft's HolderSet is not in the stand-in). */
    public record Rule(Set<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {}
}
